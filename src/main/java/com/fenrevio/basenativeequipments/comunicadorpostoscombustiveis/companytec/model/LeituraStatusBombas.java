/*
 * Holds a status snapshot: the equipment type, the DIP state, firmware and monitor versions, AC
 * status and battery voltage as Strings. It also holds a list of StatusBico entries, each pairing
 * a bico sequence number with a ConstEnumStatus. Callers fill it through setters and by adding to
 * the list returned by getStatusBicos.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;

import java.util.LinkedList;
import java.util.List;

public class LeituraStatusBombas {
    private ComunicadorTipoEquipamento tipoEquipamento;
    private String statusDIP;
    private String versaoFirmware;
    private String versaoSoftMonitor;
    private String statusAC;
    private String tensaoBateria;
    /**
     * Starts as an empty LinkedList, so getStatusBicos never returns null unless
     * setStatusBicos(null) is called; entries keep insertion order.
     */
    private List<StatusBico> statusBicos = new LinkedList<>();

    /**
     * As a static nested class, StatusBico needs no enclosing LeituraStatusBombas instance.
     * nrSeqBico is an int and is not checked against the entry's position in the list.
     */
    public static class StatusBico {
        private int nrSeqBico;
        private ConstEnumStatus status;

        public StatusBico(int nrSeqBico, ConstEnumStatus status) {
            this.nrSeqBico = nrSeqBico;
            this.status = status;
        }

        public int getNrSeqBico() {
            return nrSeqBico;
        }

        public void setNrSeqBico(int nrSeqBico) {
            this.nrSeqBico = nrSeqBico;
        }

        public ConstEnumStatus getStatus() {
            return status;
        }

        public void setStatus(ConstEnumStatus status) {
            this.status = status;
        }

    }

    public ComunicadorTipoEquipamento getTipoEquipamento() {
        return tipoEquipamento;
    }

    public void setTipoEquipamento(ComunicadorTipoEquipamento tipoEquipamento) {
        this.tipoEquipamento = tipoEquipamento;
    }

    public String getStatusDIP() {
        return statusDIP;
    }

    public void setStatusDIP(String statusDIP) {
        this.statusDIP = statusDIP;
    }

    public String getVersaoFirmware() {
        return versaoFirmware;
    }

    public void setVersaoFirmware(String versaoFirmware) {
        this.versaoFirmware = versaoFirmware;
    }

    public String getVersaoSoftMonitor() {
        return versaoSoftMonitor;
    }

    public void setVersaoSoftMonitor(String versaoSoftMonitor) {
        this.versaoSoftMonitor = versaoSoftMonitor;
    }

    public String getStatusAC() {
        return statusAC;
    }

    public void setStatusAC(String statusAC) {
        this.statusAC = statusAC;
    }

    public String getTensaoBateria() {
        return tensaoBateria;
    }

    public void setTensaoBateria(String tensaoBateria) {
        this.tensaoBateria = tensaoBateria;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object directly.
     */
    public List<StatusBico> getStatusBicos() {
        return statusBicos;
    }

    /**
     * Replaces the list reference outright, so the earlier list and its entries are no longer held
     * by this object.
     */
    public void setStatusBicos(List<StatusBico> statusBicos) {
        this.statusBicos = statusBicos;
    }
}

/*
 * Holds one reading tagged with a record number, nrRegistroLido, next to total, volume, unit
 * price, time, bico code, date, sequence number, nrEncerramenteBico and tagIdentificador. It is a
 * plain mutable bean: setters store their arguments unchanged and getters return them.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import java.util.Date;

/**
 * The fields overlap LeituraAbastecimento but use different names: volumeAbastecimento and
 * codigoBico instead of volumeAbastecido and codBico, and a single tagIdentificador instead of the
 * card fields. Copying between the two types must map these fields by hand.
 */
public class LeituraAbastecimentoByRegistro {
    private double totalAPagar;
    private double volumeAbastecimento;
    private double valorUnitario;
    private int tempoAbastecimento;
    private String codigoBico;
    private Date dataAbastecimento;
    private int numeroAbastecimento;
    private double nrEncerramenteBico;
    private String tagIdentificador;

    /**
     * Defaults to 0 when never set, which is the same value an actual record 0 would have.
     */
    private int nrRegistroLido;

    public double getTotalAPagar() {
        return totalAPagar;
    }

    public void setTotalAPagar(double totalAPagar) {
        this.totalAPagar = totalAPagar;
    }

    public double getVolumeAbastecimento() {
        return volumeAbastecimento;
    }

    public void setVolumeAbastecimento(double volumeAbastecimento) {
        this.volumeAbastecimento = volumeAbastecimento;
    }

    public double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public int getTempoAbastecimento() {
        return tempoAbastecimento;
    }

    public void setTempoAbastecimento(int tempoAbastecimento) {
        this.tempoAbastecimento = tempoAbastecimento;
    }

    public String getCodigoBico() {
        return codigoBico;
    }

    public void setCodigoBico(String codigoBico) {
        this.codigoBico = codigoBico;
    }

    public Date getDataAbastecimento() {
        return dataAbastecimento;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show through
     * getDataAbastecimento.
     */
    public void setDataAbastecimento(Date dataAbastecimento) {
        this.dataAbastecimento = dataAbastecimento;
    }

    public int getNumeroAbastecimento() {
        return numeroAbastecimento;
    }

    public void setNumeroAbastecimento(int numeroAbastecimento) {
        this.numeroAbastecimento = numeroAbastecimento;
    }

    public double getNrEncerramenteBico() {
        return nrEncerramenteBico;
    }

    public void setNrEncerramenteBico(double nrEncerramenteBico) {
        this.nrEncerramenteBico = nrEncerramenteBico;
    }

    public String getTagIdentificador() {
        return tagIdentificador;
    }

    public void setTagIdentificador(String tagIdentificador) {
        this.tagIdentificador = tagIdentificador;
    }

    public int getNrRegistroLido() {
        return nrRegistroLido;
    }

    public void setNrRegistroLido(int nrRegistroLido) {
        this.nrRegistroLido = nrRegistroLido;
    }
}

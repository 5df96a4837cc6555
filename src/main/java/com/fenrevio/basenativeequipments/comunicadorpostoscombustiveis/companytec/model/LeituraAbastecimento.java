/*
 * Holds the values of one abastecimento reading as a mutable bean. Totals, volume, unit price and
 * nrEncerramenteBico are doubles, time and sequence number are ints, the date is a Date, and the
 * bico and card codes are Strings, with a flag abastecimentoMemoria. Nothing is computed or
 * validated: each setter stores its argument and each getter returns it.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import java.util.Date;

/**
 * With only the implicit constructor, unset fields keep Java defaults: 0 for the numbers, false
 * for abastecimentoMemoria, and null for the Date and the Strings. A caller therefore cannot tell
 * an unset total from a real zero.
 */
public class LeituraAbastecimento {
    private boolean abastecimentoMemoria;
    /**
     * Stored exactly as passed, with no rounding or scaling in this class.
     */
    private double totalAPagar;
    private double volumeAbastecido;
    private double valorUnitario;
    private int tempoAbastecimento;
    private Date dataAbastecimento;
    private int numeroAbastecimento;
    private double nrEncerramenteBico;
    private String codBico;
    private String codCartao;
    /**
     * A second card code, kept separately from codCartao; neither setter touches the other field.
     */
    private String codCartao2;
    private String nrLeituraIdentificacao;

    public double getTotalAPagar() {
        return totalAPagar;
    }

    public void setTotalAPagar(double totalAPagar) {
        this.totalAPagar = totalAPagar;
    }

    public double getVolumeAbastecido() {
        return volumeAbastecido;
    }

    public void setVolumeAbastecido(double volumeAbastecido) {
        this.volumeAbastecido = volumeAbastecido;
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

    public Date getDataAbastecimento() {
        return dataAbastecimento;
    }

    /**
     * Keeps the caller's Date reference, and the getter hands back that same object. Changing that
     * Date afterwards changes this reading too.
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

    public String getCodBico() {
        return codBico;
    }

    public void setCodBico(String codBico) {
        this.codBico = codBico;
    }

    public boolean isAbastecimentoMemoria() {
        return abastecimentoMemoria;
    }

    public void setAbastecimentoMemoria(boolean abastecimentoMemoria) {
        this.abastecimentoMemoria = abastecimentoMemoria;
    }

    public String getCodCartao() {
        return codCartao;
    }

    public void setCodCartao(String codCartao) {
        this.codCartao = codCartao;
    }

    public String getNrLeituraIdentificacao() {
        return nrLeituraIdentificacao;
    }

    public void setNrLeituraIdentificacao(String nrLeituraIdentificacao) {
        this.nrLeituraIdentificacao = nrLeituraIdentificacao;
    }

    public String getCodCartao2() {
        return codCartao2;
    }

    public void setCodCartao2(String codCartao2) {
        this.codCartao2 = codCartao2;
    }
}

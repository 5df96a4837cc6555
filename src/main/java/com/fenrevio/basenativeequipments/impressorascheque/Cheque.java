/*
 * Mutable holder for the data a cheque printer needs, set field by field through the setters with
 * no checks; any field left unset stays null.
 */
package com.fenrevio.basenativeequipments.impressorascheque;

import java.util.Date;

/**
 * The cheque to print: bank number, amount, payee, city and date.
 */
public class Cheque {
    private String nrBanco;
    private Double valor;
    private String favorecido;
    private String cidade;
    /**
     * The setter and the getter pass the same Date object along, so changing that object after
     * setData also changes the cheque's date.
     */
    private Date data;

    public String getNrBanco() {
        return nrBanco;
    }

    public void setNrBanco(String nrBanco) {
        this.nrBanco = nrBanco;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getFavorecido() {
        return favorecido;
    }

    public void setFavorecido(String favorecido) {
        this.favorecido = favorecido;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }
}

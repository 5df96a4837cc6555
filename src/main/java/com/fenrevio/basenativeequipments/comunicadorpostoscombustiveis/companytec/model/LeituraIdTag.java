/*
 * Holds one tag reading: the recorded tag code, the sensor number, a Date and the reading's record
 * number, all settable and none validated.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import java.util.Date;

public class LeituraIdTag {
    private String codigoIdTagGravado;
    /**
     * nrSensor and nrRegistroLeitura are Strings, so leading zeros or letters are kept exactly as
     * set.
     */
    private String nrSensor;
    private Date data;
    private String nrRegistroLeitura;

    public String getCodigoIdTagGravado() {
        return codigoIdTagGravado;
    }

    public void setCodigoIdTagGravado(String codigoIdTagGravado) {
        this.codigoIdTagGravado = codigoIdTagGravado;
    }

    public String getNrSensor() {
        return nrSensor;
    }

    public void setNrSensor(String nrSensor) {
        this.nrSensor = nrSensor;
    }

    public Date getData() {
        return data;
    }

    /**
     * Stores the Date reference rather than a copy, so the caller and this object share it.
     */
    public void setData(Date data) {
        this.data = data;
    }

    public String getNrRegistroLeitura() {
        return nrRegistroLeitura;
    }

    public void setNrRegistroLeitura(String nrRegistroLeitura) {
        this.nrRegistroLeitura = nrRegistroLeitura;
    }
}

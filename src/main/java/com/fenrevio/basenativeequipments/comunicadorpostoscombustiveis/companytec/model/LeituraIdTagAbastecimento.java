/*
 * Groups three String fields, codBico, codigoFrentista and codigoCliente, in a mutable bean. Each
 * starts null and is set independently through its own setter, with no check that the others are
 * filled.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

public class LeituraIdTagAbastecimento {
    private String codBico;
    private String codigoFrentista;
    private String codigoCliente;

    public String getCodBico() {
        return codBico;
    }

    public void setCodBico(String codBico) {
        this.codBico = codBico;
    }

    public String getCodigoFrentista() {
        return codigoFrentista;
    }

    public void setCodigoFrentista(String codigoFrentista) {
        this.codigoFrentista = codigoFrentista;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}

/*
 * Pairs a total amount with a bico code in a small mutable holder.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

public class LeituraAbastecimentoSimples {
    private double totalAPagar;
    private String codBico;

    /**
     * This is the only constructor, so both values must be supplied at creation; setters can
     * replace them later.
     */
    public LeituraAbastecimentoSimples(double totalAPagar, String codBico) {
        this.totalAPagar = totalAPagar;
        this.codBico = codBico;
    }

    public double getTotalAPagar() {
        return totalAPagar;
    }

    public void setTotalAPagar(double totalAPagar) {
        this.totalAPagar = totalAPagar;
    }

    public String getCodBico() {
        return codBico;
    }

    public void setCodBico(String codBico) {
        this.codBico = codBico;
    }
}

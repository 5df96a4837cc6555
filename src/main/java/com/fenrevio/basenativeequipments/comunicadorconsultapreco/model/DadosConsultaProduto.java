package com.fenrevio.basenativeequipments.comunicadorconsultapreco.model;

/**
 * Lookup result for the terminal display. codigoBarras becomes line 1 (cut to the line size) and
 * valorProduto the price line; a null price leaves line 2 empty.
 */
public class DadosConsultaProduto {

    private String codigoBarras;
    private Double valorProduto;

    public DadosConsultaProduto(String codigoBarras, Double valorProduto) {
        this.codigoBarras = codigoBarras;
        this.valorProduto = valorProduto;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public Double getValorProduto() {
        return valorProduto;
    }

    public void setValorProduto(Double valorProduto) {
        this.valorProduto = valorProduto;
    }

}

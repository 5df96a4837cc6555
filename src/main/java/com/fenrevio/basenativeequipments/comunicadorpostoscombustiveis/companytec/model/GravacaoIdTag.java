/*
 * Holds four mutable String fields, posicao, qtdIdMemoria, codigoIdTagGravado and tag, read and
 * written through plain getters and setters with no validation or conversion.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

/**
 * Only the implicit no-argument constructor exists, so every field stays null until its setter is
 * called. posicao and qtdIdMemoria are kept as text, not as parsed numbers.
 */
public class GravacaoIdTag {
    private String posicao;
    private String qtdIdMemoria;
    private String codigoIdTagGravado;
    private String tag;

    public String getPosicao() {
        return posicao;
    }

    public void setPosicao(String posicao) {
        this.posicao = posicao;
    }

    public String getQtdIdMemoria() {
        return qtdIdMemoria;
    }

    public void setQtdIdMemoria(String qtdIdMemoria) {
        this.qtdIdMemoria = qtdIdMemoria;
    }

    public String getCodigoIdTagGravado() {
        return codigoIdTagGravado;
    }

    public void setCodigoIdTagGravado(String codigoIdTagGravado) {
        this.codigoIdTagGravado = codigoIdTagGravado;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

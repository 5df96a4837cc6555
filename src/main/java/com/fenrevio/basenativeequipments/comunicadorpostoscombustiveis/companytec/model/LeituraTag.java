/*
 * Plain mutable holder for one ID tag read back from the concentrator's memory, filled through its
 * setters and read through its getters, with no checks or derived values in between. In the ID-tag
 * test, a read at position 12 gives posicaoAtual 12, qtdTags 34, and tipoTag "21" together with
 * permissao LIBERA_BOMBAS and codControle TAG_VEICULO, so those two enums restate what tipoTag
 * already holds.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumCodControle;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumCodPermissoes;

/**
 * One ID tag read from the concentrator's memory: its position, the tags in memory, the tag, its
 * shift limits and its type, whose characters give the permission and the control code.
 */
public class LeituraTag {
    private String codTag;
    /**
     * Position the tag was read from, as an int; the frames carry it as six zero-padded digits,
     * such as 000012 for 12.
     */
    private int posicaoAtual;
    /**
     * Count of tags held in memory, e.g. 34 from the digits 000034.
     */
    private int qtdTags;
    private String tipoTag;
    /**
     * The four shift fields keep the text as read, four digits each, such as "0800" and "1800";
     * nothing here parses or checks them.
     */
    private String turnoInicialA;
    private String turnoFinalA;
    private String turnoInicialB;
    private String turnoFinalB;
    private ConstEnumCodControle codControle;
    private ConstEnumCodPermissoes permissao;

    public String getCodTag() {
        return codTag;
    }

    public void setCodTag(String codTag) {
        this.codTag = codTag;
    }

    public int getPosicaoAtual() {
        return posicaoAtual;
    }

    public void setPosicaoAtual(int posicaoAtual) {
        this.posicaoAtual = posicaoAtual;
    }

    public int getQtdTags() {
        return qtdTags;
    }

    public void setQtdTags(int qtdTags) {
        this.qtdTags = qtdTags;
    }

    public String getTipoTag() {
        return tipoTag;
    }

    public void setTipoTag(String tipoTag) {
        this.tipoTag = tipoTag;
    }

    public String getTurnoInicialA() {
        return turnoInicialA;
    }

    public void setTurnoInicialA(String turnoInicialA) {
        this.turnoInicialA = turnoInicialA;
    }

    public String getTurnoFinalA() {
        return turnoFinalA;
    }

    public void setTurnoFinalA(String turnoFinalA) {
        this.turnoFinalA = turnoFinalA;
    }

    public String getTurnoInicialB() {
        return turnoInicialB;
    }

    public void setTurnoInicialB(String turnoInicialB) {
        this.turnoInicialB = turnoInicialB;
    }

    public String getTurnoFinalB() {
        return turnoFinalB;
    }

    public void setTurnoFinalB(String turnoFinalB) {
        this.turnoFinalB = turnoFinalB;
    }

    public ConstEnumCodControle getCodControle() {
        return codControle;
    }

    public void setCodControle(ConstEnumCodControle codControle) {
        this.codControle = codControle;
    }

    public ConstEnumCodPermissoes getPermissao() {
        return permissao;
    }

    public void setPermissao(ConstEnumCodPermissoes permissao) {
        this.permissao = permissao;
    }
}

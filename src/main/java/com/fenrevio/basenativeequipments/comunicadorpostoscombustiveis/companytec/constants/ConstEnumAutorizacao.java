/*
 * Two authorization values for an identified preset, each pairing the single character written
 * into the command with a readable description; the identified-preset test's frame carries '1' for
 * AUTORIZADO.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/**
 * Authorization sent with an identified preset.
 */
public enum ConstEnumAutorizacao {
    NAO_AUTORIZADO('0', "Abastecimento nao autorizado"),
    AUTORIZADO('1', "Abastecimento autorizado");

    private final char codigo;
    private final String descricao;

    ConstEnumAutorizacao(char codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public char getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}

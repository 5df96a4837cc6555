package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/**
 * Kind of identifier sent with an identified preset and with the read of a fueling's identifiers.
 */
public enum ConstEnumCodIdentificador {
    TAG('T', "Tag"),
    TICKET('K', "Ticket");

    private final char codigo;
    private final String descricao;

    ConstEnumCodIdentificador(char codigo, String descricao) {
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

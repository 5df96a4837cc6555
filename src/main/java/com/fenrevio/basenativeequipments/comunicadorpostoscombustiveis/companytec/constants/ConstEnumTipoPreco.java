package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/**
 * Price level of a nozzle price change, sent after the nozzle code.
 */
public enum ConstEnumTipoPreco {
    A_VISTA('0', "Preco a vista"),
    A_PRAZO('1', "Preco a prazo");

    private final char codigo;
    private final String descricao;

    ConstEnumTipoPreco(char codigo, String descricao) {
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

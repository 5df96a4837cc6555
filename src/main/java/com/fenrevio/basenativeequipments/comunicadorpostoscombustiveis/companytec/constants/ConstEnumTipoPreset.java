package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/**
 * Whether an identified preset limits the fueling by value or by volume.
 */
public enum ConstEnumTipoPreset {
    VALOR('$', "Valor"),
    VOLUME('l', "Volume em litros");

    private final char codigo;
    private final String descricao;

    ConstEnumTipoPreset(char codigo, String descricao) {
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

/*
 * Maps single-character reading codes to constants with descriptions. get resolves a code by
 * comparing its text ignoring case and throws a RuntimeException when none matches.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

public enum  ConstEnumModoLeitura {
    VALOR('$', "Valor"),
    LITROS('l', "Litros"),
    NUMERO_SERIE('N', "Numero de sÃ©rie"),
    PPL('U', "PPL"),
    PONTEIRO_MEMORIA_ABASTECIMENTOS('P', "Ponteiro da memÃ³ria de abastecimentos")
    ;

    private final char codigo;
    private final String descricao;

    ConstEnumModoLeitura(char codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public char getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Because case is ignored, "L" resolves to LITROS and "n" to NUMERO_SERIE. The first match in
     * declaration order wins.
     */
    public static ConstEnumModoLeitura get(Object value) {
        for (ConstEnumModoLeitura item : ConstEnumModoLeitura.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.codigo))) {
                return item;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}

/*
 * Lists equipment models as constants whose code and description are the same string. get resolves
 * a model from its code, ignoring case, and throws a RuntimeException when no code matches.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

public enum  ConstEnumEquipamentos {
    IMS_01 ("IMS_01", "IMS_01"),
    IMS_02 ("IMS_02", "IMS_02"),
    CBC_01 ("CBC_01", "CBC_01"),
    CBC_03 ("CBC_03", "CBC_03"),
    CBC_04 ("CBC_04", "CBC_04"),
    CBC_05 ("CBC_05", "CBC_05"),
    /**
     * The constant name differs from its code. get("CBC_06") returns this constant, while
     * get("CBC_06_HORUSTECH") throws, so name() and getCodigo() cannot be swapped for each other
     * here.
     */
    CBC_06_HORUSTECH ("CBC_06", "CBC_06"),
    ;

    private final String codigo;
    private final String descricao;

    ConstEnumEquipamentos(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public static ConstEnumEquipamentos get(Object value) {
        for (ConstEnumEquipamentos item : ConstEnumEquipamentos.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.codigo))) {
                return item;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }

}

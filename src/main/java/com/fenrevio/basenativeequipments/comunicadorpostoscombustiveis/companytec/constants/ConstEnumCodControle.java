/*
 * Maps each single-character control code, '1' through '9' and 'A' through 'F', to a constant with
 * a readable description. get resolves an incoming value back to a constant and throws when
 * nothing matches.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

public enum ConstEnumCodControle {
    TAG_VEICULO('1', "Tag Veiculo"),
    TAG_MAQUINA_LAVAR('2', "Maquina Lavar"),
    RESERVADO('3', "Reservado"),
    CLIENTE_NIVEL_1('4', "Cliente Nivel 1"),
    CLIENTE_NIVEL_2('5', "Cliente Nivel 2"),
    CLIENTE_NIVEL_3('6', "Cliente Nivel 3"),
    FUNCIONARIO_NIVEL_1('7', "Funcionario Nivel 1"),
    FUNCIONARIO_NIVEL_2('8', "Funcionario Nivel 2"),
    FUNCIONARIO_NIVEL_3('9', "Funcionario Nivel 3"),
    FUNCIONARIO_NIVEL_4('A', "Funcionario Nivel 4"),
    FUNCIONARIO_NIVEL_5('B', "Funcionario Nivel 5"),
    FUNCIONARIO_NIVEL_6('C', "Funcionario Nivel 6"),
    GERENTE_NIVEL_1('D', "Gerente Nivel 1"),
    GERENTE_NIVEL_2('E', "Gerente Nivel 2"),
    GERENTE_NIVEL_3('F', "Gerente Nivel 3");

    private final char codigo;
    private final String descricao;

    ConstEnumCodControle(char codigo, String descricao) {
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
     * Compares the text of value, ignoring case, with each code in declaration order, and the
     * first match wins. A Character 'a', a String "A" and an Integer 1 all resolve. Null becomes
     * "null" and, like "10", matches nothing and ends in the RuntimeException.
     */
    public static ConstEnumCodControle get(Object value) {
        for (ConstEnumCodControle item : ConstEnumCodControle.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.codigo))) {
                return item;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}

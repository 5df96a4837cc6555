/*
 * Maps single-character permission codes to constants with descriptions. get matches the code text
 * ignoring case and throws a RuntimeException when no code matches.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

public enum ConstEnumCodPermissoes {
    RESERVADO('1', "Reservado"),
    LIBERA_BOMBAS('2', "Libera Bombas"),
    RESPEITA_TURNOS('4', "Respeita Turnos"),
    LIGA_MAQUINA_LAVAGEM('8', "Liga Maquina Lavagem"),
    /**
     * Read as hex digits, '6' is '2' plus '4' and 'A' (10) is '2' plus '8', which matches the
     * combined descriptions. Other sums, such as '3' or 'E', are not listed, so get throws for
     * them.
     */
    LIBERA_BOMBAS_RESPEITA_TURNOS('6', "Libera Bombas, Respeita Turnos"),
    LIBERA_BOMBAS_LIGA_MAQ_LAVAR('A', "Libera bombas, Liga maquina lavar");

    private final char codigo;
    private final String descricao;

    ConstEnumCodPermissoes(char codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public char getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public static ConstEnumCodPermissoes get(Object value) {
        for (ConstEnumCodPermissoes item : ConstEnumCodPermissoes.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.codigo))) {
                return item;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}

/*
 * Maps the single-character pump status codes to constants with descriptions. get turns a code
 * back into a constant, ignoring case, and throws a RuntimeException for any code not listed.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

public enum ConstEnumStatus {
    BOMBA_LIVRE_ABASTECIMENTOS('L', "Bomba encontra-se livre para abastecer."),
    BOMBA_BLOQUEADA('B', "Bomba bloqueada para realizar abastecimentos"),
    BOMBA_CONCLUIU_ABASTECIMENTO('C', "Bomba concluiu abastecimento."),
    BOMBA_EM_ABASTECIMENTO('A', "Bomba esta em processo de abastecimento"),
    BOMBA_AGUARDANDO_LIBERACAO('E', "Bomba esta aguardando liberacao da automacao para iniciar o processo de abastecimento."),
    BOMBA_NAO_PRESENTE_OU_EM_FALHA('F', "Bomba nao presente ou em falha."),
    BOMBA_PRONTA_ABASTECIMENTO('P', "Bomba esta pronta para abastecer.");

    private final char codigo;
    private final String descricao;

    ConstEnumStatus(char codigo, String descricao) {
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
     * Each of the seven codes is distinct, so at most one constant matches. A lowercase "c" yields
     * BOMBA_CONCLUIU_ABASTECIMENTO, while a multi-character string or null never matches and
     * throws.
     */
    public static ConstEnumStatus get(Object value) {
        for (ConstEnumStatus item : ConstEnumStatus.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.codigo))) {
                return item;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}

/*
 * Command strings of the terminal protocol: the handshake, the keep-alive probe, and the prefix of
 * a display frame.
 */
package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

public interface ConstantsGertec {

    public static final String ESTABELECER_CONEXAO_TERMINAL = "#ok";
    public static final String VERIFICA_TERMINAL_ESTA_VIVO = "#live?";
    public static final String MOSTRA_MENSAGEM_DISPLAY = "#mesg";
}

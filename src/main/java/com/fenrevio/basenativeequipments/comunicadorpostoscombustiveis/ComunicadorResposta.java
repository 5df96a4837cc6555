/*
 * Result of one exchange with the automation server: a status, the command sent, its data, the raw
 * reply, an optional message, and a typed result of type S. Neither constructor sets the result,
 * which stays null until setResultado is called. The message is set only by the five-argument
 * constructor or its setter.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis;

import com.fenrevio.basementortools.constants.EnumConstantsStatus;

public class ComunicadorResposta<S> {

    private EnumConstantsStatus status;
    /**
     * The setter for this field is named setCommando, with the same double 'm' as the field and
     * its getter.
     */
    private String commando;
    private String dados;
    private String retorno;
    private String mensagem;
    private S resultado;

    public ComunicadorResposta(EnumConstantsStatus status, String commando, String dados, String retorno) {
        this.status = status;
        this.commando = commando;
        this.dados = dados;
        this.retorno = retorno;
    }

    public ComunicadorResposta(EnumConstantsStatus status, String commando, String dados, String retorno, String mensagemErro) {
        this.status = status;
        this.commando = commando;
        this.dados = dados;
        this.retorno = retorno;
        this.mensagem = mensagemErro;
    }

    public EnumConstantsStatus getStatus() {
        return status;
    }

    public void setStatus(EnumConstantsStatus status) {
        this.status = status;
    }

    public String getCommando() {
        return commando;
    }

    public void setCommando(String comando) {
        this.commando = comando;
    }

    public String getDados() {
        return dados;
    }

    public void setDados(String dados) {
        this.dados = dados;
    }

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    public S getResultado() {
        return resultado;
    }

    public void setResultado(S resultado) {
        this.resultado = resultado;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // Shows only the command, the reply and the status, with a leading space. Data, message
        // and result are left out.
        return " Comando: " + commando + " Retorno: " + retorno + " Status: " + status;
    }
}

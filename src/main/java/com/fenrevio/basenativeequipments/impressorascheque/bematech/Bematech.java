/*
 * Maps functions of the native BEMADP32 library through JNA, so each Java method stands for the
 * exported function of exactly the same name. Every method returns the driver's int status code.
 * ImpressoraChequeBematech uses these in a fixed order on the same port string: IniciaPorta, then
 * ImprimeCheque, then FechaPorta. It prints each status code but does not check it.
 */
package com.fenrevio.basenativeequipments.impressorascheque.bematech;

import com.sun.jna.win32.StdCallLibrary;

/**
 * Extending StdCallLibrary makes JNA call these functions with the stdcall convention. Renaming a
 * method or changing its parameter types breaks the binding to the native function.
 */
public interface Bematech extends StdCallLibrary {

    public int Bematech_DP_IniciaPorta(String porta);
    public int Bematech_DP_FechaPorta(String porta);
    /**
     * All values go in as strings. ImpressoraChequeBematech sends the amount with exactly two
     * decimals in the default locale's format and the date as ddMMyyyy.
     */
    public int Bematech_DP_ImprimeCheque(String banco, String Valor, String favorecido, String cidade, String data, String mensagem);
    public int Bematech_DP_ImprimeChequeTransferencia(String banco, String Valor, String favorecido, String cidade, String data, String mensagem, String Contadecredito);
    public int Bematech_DP_ImprimeCopiaCheque();
    public int Bematech_DP_TravaDocumento(int nivel);
    public int Bematech_DP_ImprimeTexto(String texto, int alinhamento);
    public int Bematech_DP_FormataTexto(String texto,String tipoLetra,int tamanho,int alinhamento, int tipoEspacamento);
    public int Bematech_DP_IncluiCidadeFavorecido(String cidade, String favorecido);
    public int Bematech_DP_IncluiAlteraBanco(String banco, String nome);
    public int Bematech_DP_IncluiAlteraBancoTransferencia(String banco, String nome);
    public int Bematech_DP_ProgramaMoeda(String nome, String moeda);
    public int Bematech_DP_ProgramaFavorecido(String fantasia, String nomefavorecido);
    public int Bematech_DP_DesprogramaFavorecido(String nomefavorecido);
    public int Bematech_DP_ProgramaBanco(String correntista, String banco);
    public int Bematech_DP_ExcluiBanco(String banco);
    public int Bematech_DP_ExcluiBancoTransferencia(String banco);
    public int Bematech_DP_EnviaComando(String comando, int tamanho);
    public int Bematech_DP_ConfiguraImpressora(int par,int par1,int par2,int par3,int par4,int par5);
    public int Bematech_DP_CancelaRelatorio(String Comandorelatorio);
    public int Bematech_DP_ConfiguraModeloImpressora(int modeloimpressora);
    public int Bematech_DP_ReinicializaConfiguracao();//Reinicializa as configurações da impressora de cheques

}

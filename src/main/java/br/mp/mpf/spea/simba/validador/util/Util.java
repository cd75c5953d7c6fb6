package br.mp.mpf.spea.simba.validador.util;

import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.enums.CamposInvestigado;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * Classe utilitária
 */
public class Util {

    /**
     * Devolve um Date a partir da data(yyyyMMdd) informada
     * @throws ParseException
     */
    public static Date getDateGab(String data) throws ParseException {
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        if (StringUtil.isNotEmpty(data)) {

            Date ret = sdf.parse(data.trim());

            // The formatter is lenient, so out-of-range dates roll over instead of failing.
            // Formatting the result back and comparing it rejects them: "20230231" parses to 3
            // March, formats as "20230303", and null is returned. Trailing text after the eight
            // digits is rejected the same way.
            if (sdf.format(ret).equals(data.trim())) {
                return ret;
            }
        }
        // Empty input, or a date that does not round-trip, gives null. Text that cannot be parsed
        // at all throws ParseException instead.
        return null;
    }

    /**
     * Devolve um Date no formato sql a partir da data(yyyyMMdd) informada
     * @return Retorna null quando a data for vazia, null ou inválida.
     * @throws ParseException
     */
    public static java.sql.Date getDateGabSql(String data) throws ParseException {

        Date date = getDateGab(data);
        if (date == null) {
            return null;
        }
        return new java.sql.Date(date.getTime());
    }

    /**
     * Devolve um Date no formato sql a partir do data(ddMMyyyy) informado.
     * @param data formato(ddMMyyyy)
     * @return  Retorna null quando a String passada por parâmetro for vazia ou null.
     * @throws ParseException
     */
    public static java.sql.Date getDate(String data) throws ParseException {

        if (StringUtil.isEmpty(data)) {
            return null;
        }
            
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        // Text that cannot be parsed throws ParseException rather than returning null.
        Date date = sdf.parse(data);

        return new java.sql.Date(date.getTime());

    }

    /**
     * Devolve um Date no formato SQL a partir da data de atendimento em string no formato(yyyy-MM-dd).
     * @param data em string   O valor nulo é aceito para o parametro data.
     * @throws ParseException
     */
    public static java.sql.Date getDateAtendimento(String data) throws ParseException {

        if (StringUtil.isEmpty(data)) {
            return null;
        }

        SimpleDateFormat sdfAtendimento = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdfAtendimento.parse(data);

        return new java.sql.Date(date.getTime());
    }


    /**
     * Separa o texto em campos nas tabulações, removendo espaços de cada campo.
     */
    public static String[] tabSeparatedStringToArray(String text) {
        // Splitting before each tab, not on it, keeps empty fields, including trailing ones that
        // split("\t") would drop. The trim then strips the leading tab and any spaces. For
        // example, "a\t\tb\t" gives ["a", "", "b", ""]. A null text throws NullPointerException.
        String[] dados = text.split("(?=\t)");

        for (int j = 0; j < dados.length; j++) {
            dados[j] = dados[j].trim();
        }
        return dados;
    }

    /**
     * Transforma um array de string em uma única string (CSV).
     * <br/><br/>
     * Ex. [a, b, c, d] -> a, b, c, d
     * <br/><br/>
     * Cada item do array é separado por uma vírgula seguida de um espaço.
     * @param array Entrada do método
     * @return CSV - string com vários elementos separados por vírgula
     */
    public static String toCsv(String[] array) {
        if (array == null) {
            return null;
        }

        if (array.length == 0) {
            return "";
        }

        StringBuilder csv = new StringBuilder();

        // The first element is added without a separator, so the result never starts with ", ".
        // Null elements appear as "null".
        csv.append(array[0]);

        for (int i = 1; i < array.length; i++) {
            csv.append(", ");

            csv.append(array[i]);
        }

        return csv.toString();
    }


    /**
     * Extrai os elementos do set usando o método toString() e coloca em um string (CSV)
     * @return CSV - string com vários elementos separados por vírgula
     */
    public static String arrayParaCSV(Set<CamposInvestigado> set){
        StringBuilder listaCSV= new StringBuilder();
        boolean primeiro= true;
        // The output follows the set's iteration order. An empty set gives an empty string, and a
        // null set throws NullPointerException.
        for (CamposInvestigado key : set) {
            if (primeiro){
                listaCSV.append(key);
                primeiro= false;
            }else
                listaCSV.append(", " + key);
        }
        return listaCSV.toString();
    }

    /**
     * Verifica se um texto é numérico
     */
    public static boolean isNumber(String texto)
    {
        try {
            // Long.parseLong limits accepted text to an optional sign and digits within the long
            // range, with no spaces. For example, "9223372036854775808" returns false. Null also
            // lands in the catch and returns false.
            @SuppressWarnings("unused")
            long l= Long.parseLong(texto);
            new BigInteger(texto);
            return true;
        }catch (Exception e){
            return false;
        }
    }
}

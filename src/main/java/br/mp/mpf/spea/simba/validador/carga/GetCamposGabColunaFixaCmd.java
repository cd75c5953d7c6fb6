/*
 * Splits a fixed-width GAB line into trimmed field strings, choosing the layout from the name
 * passed in. Each layout enum gives the width of every field, and the loop cuts that many
 * characters from the front of the remaining line, in declaration order.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.spea.simba.validador.domain.Gab109;
import br.mp.mpf.spea.simba.validador.domain.Gab112;
import br.mp.mpf.spea.simba.validador.enums.CamposGab109;
import br.mp.mpf.spea.simba.validador.enums.CamposGab112;
import br.mp.mpf.spea.simba.validador.enums.CamposGab800;

import java.util.ArrayList;

import org.springframework.stereotype.Component;

@Component
public class GetCamposGabColunaFixaCmd {

	
	public String[] getCampos(String nomeGab, String linha){
		
		// Names are compared case-insensitively with the Gab109 and Gab112 class names. Any other
		// name, a misspelled one included, falls through to the GAB800 layout.
		if (nomeGab.equalsIgnoreCase(Gab109.class.getSimpleName())){
			return getGab109(linha);
		}else if (nomeGab.equalsIgnoreCase(Gab112.class.getSimpleName())){
			return getGab112(linha);
		}else{
			return getGab800(linha);
		}
	
	}
	
	public String[] getGab109(String currentLine){
		
		ArrayList<String> camposLinha = new ArrayList<>();
		
		// The last enum constant is not cut from the line, so the result has one element fewer
		// than the enum. With widths 3 then 5, "AB 12345" gives "AB" and "12345".
		for (int i = 0; i < CamposGab109.values().length - 1; i++) {
			CamposGab109 camposGab109 = CamposGab109.values()[i];
			// A line shorter than the summed widths makes substring throw
			// StringIndexOutOfBoundsException; extra characters at the end are ignored.
			camposLinha.add(currentLine.substring(0, camposGab109.getTamanhoCampo()).trim());
			currentLine = currentLine.substring(camposGab109.getTamanhoCampo(), currentLine.length());
		}
		
		return camposLinha.toArray(new String[camposLinha.size()]);
	}
	
	
	public String[] getGab112(String currentLine){
		
		ArrayList<String> camposLinha = new ArrayList<>();

		for (int i = 0; i < CamposGab112.values().length - 1; i++) {
			CamposGab112 camposGab112 = CamposGab112.values()[i];
			camposLinha.add(currentLine.substring(0, camposGab112.getTamanhoCampo()).trim());
			currentLine = currentLine.substring(camposGab112.getTamanhoCampo(), currentLine.length());
		}
		
		return camposLinha.toArray(new String[camposLinha.size()]);
		}
		
	
	public String[] getGab800(String currentLine){
		
		// Unlike the other two layouts, GAB800 rejects any line whose total length differs from
		// the layout's, before cutting fields.
		if (currentLine.length()!=CamposGab800.getTamanhoLinha()){
			throw new NegocioException("Há coluna com o tamanho incorreto");
		}
		
		ArrayList<String> camposLinha = new ArrayList<>();

		for (int i = 0; i < CamposGab800.values().length - 1; i++) {
			CamposGab800 camposGab800 = CamposGab800.values()[i];
			camposLinha.add(currentLine.substring(0, camposGab800.getTamanhoCampo()).trim());
			currentLine = currentLine.substring(camposGab800.getTamanhoCampo(), currentLine.length());
		}
		
		return camposLinha.toArray(new String[camposLinha.size()]);
	}


}

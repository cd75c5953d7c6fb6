// Stands in for the maker's client framework (not served by any registry).
package br.gov.landelin.pgr.asspa.velocity;

import java.io.Writer;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Aplica um template Velocity do classpath aos dados do mapa.
 */
public class ProcessTemplate {

	/**
	 * @param template caminho do template no classpath, por exemplo templates/relatorio.html
	 * @param encoding codificação em que o template está gravado
	 */
	public void process(Map<String, Object> dados, String template, Writer writer, String encoding) {
		VelocityEngine engine = new VelocityEngine();
		engine.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
		engine.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
		engine.init();
		Template t = engine.getTemplate(template, encoding);
		t.merge(new VelocityContext(dados), writer);
	}
}

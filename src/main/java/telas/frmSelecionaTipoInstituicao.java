/*
 * Asks the user to pick an institution type with two exclusive radio buttons and reports the
 * choice to the callback given to the constructor. The first click disables both buttons and
 * queues the callback on the event queue, so the pick cannot be changed afterwards; this class
 * does not close the frame itself.
 */
package telas;

import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.spea.simba.validador.enums.TipoInstituicao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class frmSelecionaTipoInstituicao extends IconFrame {

    private static final long serialVersionUID = 1950921712630715361L;
    private JRadioButton rdbtnBanco;
    private JRadioButton rdbtnCorretora;

    /**
     * Receives the chosen TipoInstituicao; run from the event queue after a button is clicked.
     */
    private Consumer<TipoInstituicao> callback;

    /**
     * Creates the frame.
     */
    public frmSelecionaTipoInstituicao(Consumer<TipoInstituicao> callback) {
        this.callback = callback;
        initComponents();
    }

    /**
     * Initialize the contents of the frame.
     */
    private void initComponents() {
        setTitle("Tipo de instituição");
        setResizable(false);
        setSize(300, 100);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920 x 1080 screen this puts the corner at ((1920 - 400) / 2, (1080 - 300) / 2) =
        // (760, 390).
        setLocation((screenSize.width - 400) / 2, (screenSize.height - 300) / 2);
        getContentPane().setLayout(new BorderLayout(0, 0));

        JPanel panelTopo = new JPanel();
        JPanel panelCentro = new JPanel();
        JLabel lblSelecioneOTipo = new JLabel("Selecione o tipo de instituição:");
        rdbtnBanco = new JRadioButton("Banco");
        rdbtnCorretora = new JRadioButton("Corretora ou Distribuidora");
        // Neither button starts selected, so nothing is sent until one is clicked.
        ButtonGroup tipoAtendimento = new ButtonGroup();

        getContentPane().add(panelCentro, BorderLayout.CENTER);
        getContentPane().add(panelTopo, BorderLayout.NORTH);

        tipoAtendimento.add(rdbtnCorretora);
        tipoAtendimento.add(rdbtnBanco);

        panelTopo.add(lblSelecioneOTipo);
        panelCentro.add(rdbtnBanco);
        panelCentro.add(rdbtnCorretora);

        rdbtnBanco.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                radioActionPerformed(TipoInstituicao.BANCO);
            }
        });

        rdbtnCorretora.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                radioActionPerformed(TipoInstituicao.CORRETORA);
            }
        });
    }

    /**
     * Disabling both buttons first stops a second click from sending another type; invokeLater
     * runs the callback after the current action event has been handled.
     */
    private void radioActionPerformed(TipoInstituicao tipoInstituicao) {
        rdbtnBanco.setEnabled(false);
        rdbtnCorretora.setEnabled(false);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                callback.accept(tipoInstituicao);
            }
        });
    }

}

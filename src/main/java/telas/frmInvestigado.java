/*
 * Builds a fixed-size form for entering one investigated person or company and hands the checked
 * entry back to a frmDadosAtendimento form. initComponents lays everything out on an
 * absolute-layout panel, and the radio-button listeners swap the CPF and CNPJ fields and show or
 * hide the relationship-type panel. On Salvar, validaCamposObrigatorios gathers every error into
 * one message; if there are none, the number is checked against the list given to
 * setCPF_CNPJ_Cadastrados and the row goes to frmDadosAtendimento.AddRow. Save, Cancelar and the
 * window's close button all re-enable frmDadosAtendimento and dispose this frame, so setFormulario
 * and setCPF_CNPJ_Cadastrados must both be called before the user acts.
 */
package telas;

import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.pgr.util.ViewUtil;

import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.text.MaskFormatter;

public class frmInvestigado extends IconFrame {

    private static final long serialVersionUID = -137148621280698602L;
    /**
     * Parent form that receives the saved row and is re-enabled on every exit path (save, cancel,
     * close); null until setFormulario is called.
     */
    private frmDadosAtendimento frmDadosAtendimento;
    /**
     * Numbers already registered, compared against on each save; it stays null until
     * setCPF_CNPJ_Cadastrados runs, and temCPF_CNPJ_Repetido reads its length directly, so it has
     * to be set before Salvar is pressed.
     */
    String[] aCPF_CNPJ_Cadastrado = null;

    /**
     * Creates new form frmInvestigado
     */
    public frmInvestigado() {
        start();
    }

    /**
     * The constructor's only step; each call runs initComponents again and creates fresh
     * components.
     */
    public void start() {
        initComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup btnGroupPessoa;
    private ButtonGroup btnGroupRelacionamento;
    private javax.swing.JButton jBtnCancelar;
    private javax.swing.JButton jBtnSalvar;
    private javax.swing.JCheckBox jChkBDV;
    private javax.swing.JCheckBox jChkConta;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton jRdoNao;
    private javax.swing.JRadioButton jRdoPF;
    private javax.swing.JRadioButton jRdoPJ;
    private javax.swing.JRadioButton jRdoSim;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTxtCNPJ;
    private javax.swing.JTextField jTxtCPF;
    private javax.swing.JTextField jTxtNome;
    private javax.swing.JTextArea jTxtObservacao;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JFormattedTextField data_inicio_afastamento;
    private javax.swing.JFormattedTextField data_fim_afastamento;
    private javax.swing.JPanel jPanelTipoRel;
// End of variables declaration//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents

        jRdoPF = new javax.swing.JRadioButton();
        jRdoPJ = new javax.swing.JRadioButton();
        jRdoNao = new javax.swing.JRadioButton();
        jRdoSim = new javax.swing.JRadioButton();
        jChkConta = new javax.swing.JCheckBox();
        jChkBDV = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        try {
            // The mask has 18 slots, 14 of them digits, which is why validaCamposObrigatorios
            // expects a text length of 18 for a complete CNPJ.
            jTxtCNPJ = new javax.swing.JFormattedTextField(new MaskFormatter("##.###.###/####-##"));
        } catch (ParseException e) {
            ViewUtil.showInfoDialog("CNPJ inválido. Use 14 números.");
        }
        try {
            // The mask has 14 slots, 11 of them digits, so a complete CPF is 14 characters long.
            jTxtCPF = new javax.swing.JFormattedTextField(new MaskFormatter("###.###.###-##"));
        } catch (ParseException e) {
            ViewUtil.showInfoDialog("CPF inválido. Use 11 números.");
        }
        // Pessoa Física and "Não" start selected, so the CPF field is shown and the
        // relationship-type panel stays hidden until "Sim" is chosen.
        jRdoPF.setSelected(true);
        jRdoNao.setSelected(true);
        jChkConta.setSelected(false);
        jChkBDV.setSelected(false);
        jTxtCPF.setVisible(true);
        jTxtCNPJ.setVisible(false);
        // Both fields share the spot (70, 40) and only one is visible at a time, so they never
        // show on top of each other.
        jTxtCPF.setLocation(70, 40);
        jTxtCNPJ.setLocation(70, 40);
        // Two separate groups make Não/Sim and PF/PJ exclusive pairs independently of each other.
        btnGroupRelacionamento = new javax.swing.ButtonGroup();
        btnGroupPessoa = new javax.swing.ButtonGroup();
        btnGroupRelacionamento.add(jRdoNao);
        btnGroupRelacionamento.add(jRdoSim);
        btnGroupPessoa.add(jRdoPF);
        btnGroupPessoa.add(jRdoPJ);

        jTxtNome = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jPanelTipoRel = new javax.swing.JPanel();
        jBtnSalvar = new javax.swing.JButton();
        jBtnCancelar = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTxtObservacao = new javax.swing.JTextArea();
        jLabel7 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        // This plain field is replaced by the masked one on the next line; it remains only if the
        // date mask fails to parse.
        data_inicio_afastamento = new javax.swing.JFormattedTextField();
        try {
            data_inicio_afastamento = new javax.swing.JFormattedTextField(new MaskFormatter("##/##/####"));
        } catch (ParseException ex) {
            ViewUtil.showInfoDialog("Formato Inválido. Use dd/mm/aaaa");
        }
        jLabel15 = new javax.swing.JLabel();
        // As with the start date, the plain field is kept only if the mask fails to parse.
        data_fim_afastamento = new javax.swing.JFormattedTextField();
        try {
            data_fim_afastamento = new javax.swing.JFormattedTextField(new MaskFormatter("##/##/####"));
        } catch (ParseException ex) {
            ViewUtil.showInfoDialog("Formato Inválido. Use dd/mm/aaaa");
        }

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Dados do Investigado");
        setBackground(java.awt.Color.white);
        setLocationByPlatform(true);
        setResizable(false);
        // Closing from the title bar goes through Antes_do_Close, which re-enables the parent just
        // as Cancelar does; DISPOSE_ON_CLOSE alone would not re-enable it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                Antes_do_Close();
            }
        });

        jPanel1.setBackground(java.awt.Color.white);
        jPanel1.setMinimumSize(new java.awt.Dimension(550, 203));
        jPanel1.setPreferredSize(new java.awt.Dimension(550, 203));
        // AbsoluteConstraints(x, y, width, height) pin every component to fixed pixels; a -1 keeps
        // the component's preferred size.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Hidden until "Sim" is selected; habilitaSIM shows it and habilitaNAO hides it.
        jPanelTipoRel.setVisible(false);

        jLabel3.setForeground(new java.awt.Color(102, 102, 0));
        jLabel3.setText("CPF/CNPJ:");
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        jLabel4.setForeground(java.awt.Color.red);
        jLabel4.setText("Digite apenas números");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 40, -1, -1));

        jTxtCPF.setToolTipText("Números que compõem o CPF do investigado.");
        jTxtCPF.setName("jTxtCPF");

        jTxtCPF.setPreferredSize(new java.awt.Dimension(110, 20));
        jPanel1.add(jTxtCPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 120, -1));

        jTxtNome.setToolTipText("Nome completo do investigado, sem abrebiações.(80 posições)");
        jTxtNome.setName("numero_banco");
        jPanel1.add(jTxtNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 70, 390, -1));

        jLabel5.setForeground(new java.awt.Color(102, 102, 0));
        jLabel5.setText("<html>Preencha as datas abaixo, caso este investigado tenha um período de afastamento <br>diferente do informado para o caso.</html>");
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 480, 30));

        jRdoNao.setBackground(java.awt.Color.white);
        jRdoNao.setForeground(new java.awt.Color(102, 102, 0));
        jRdoNao.setText("Não");
        // A ChangeListener fires on any button model change (pressed, armed, rollover), not just
        // on selection, so habilitaNAO checks isSelected itself.
        jRdoNao.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRdoNaoStateChanged(evt);
            }
        });
        jPanel1.add(jRdoNao, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));

        jPanelTipoRel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Tipo de Relacionamento", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(102, 102, 0))); // NOI18N

        jChkConta.setForeground(new java.awt.Color(102, 102, 0));
        jChkConta.setText("Conta Depósito");

        jChkBDV.setForeground(new java.awt.Color(102, 102, 0));
        jChkBDV.setText("B/D/V - Bens, Direitos ou Valores");

        javax.swing.GroupLayout jPanelTipoRelLayout = new javax.swing.GroupLayout(jPanelTipoRel);
        jPanelTipoRel.setLayout(jPanelTipoRelLayout);
        jPanelTipoRelLayout.setHorizontalGroup(
            jPanelTipoRelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTipoRelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jChkConta)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jChkBDV, javax.swing.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelTipoRelLayout.setVerticalGroup(
            jPanelTipoRelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTipoRelLayout.createSequentialGroup()
                .addGroup(jPanelTipoRelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jChkConta)
                    .addComponent(jChkBDV))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(jPanelTipoRel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 120, 350, 50));

        jBtnSalvar.setText("Salvar");
        // Save is tied to the mouse release rather than to the button's action event, so only a
        // mouse release on the button triggers it.
        jBtnSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jBtnSalvarMouseReleased();
            }
        });
        jPanel1.add(jBtnSalvar, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 300, 70, -1));

        jBtnCancelar.setText("Cancelar");
        jBtnCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jBtnCancelarMouseReleased();
            }
        });
        jPanel1.add(jBtnCancelar, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 300, -1, -1));

        jRdoSim.setBackground(java.awt.Color.white);
        jRdoSim.setForeground(new java.awt.Color(102, 102, 0));
        jRdoSim.setText("Sim");
        jRdoSim.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRdoSimStateChanged(evt);
            }
        });
        // A key release on Sim also reaches habilitaSIM through jRdoSimKeyReleased, in addition to
        // the change listener.
        jRdoSim.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jRdoSimKeyReleased();
            }
        });
        jPanel1.add(jRdoSim, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 120, -1, -1));

        jLabel6.setForeground(new java.awt.Color(102, 102, 0));
        jLabel6.setText("Outras informações julgadas úteis sobre este investigado:");
        jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, -1, -1));

        jRdoPF.setBackground(java.awt.Color.white);
        jRdoPF.setForeground(new java.awt.Color(102, 102, 0));
        jRdoPF.setText("Pessoa Física");
        jRdoPF.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jRdoPFMouseReleased();
            }
        });
        // The change listener also covers a selection made with the keyboard; both PF listeners
        // set the same visibility.
        jRdoPF.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRdoPFStateChanged();
            }
        });
        jPanel1.add(jRdoPF, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        jRdoPJ.setBackground(java.awt.Color.white);
        jRdoPJ.setForeground(new java.awt.Color(102, 102, 0));
        jRdoPJ.setText("Pessoa Jurídica");
        jRdoPJ.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jRdoPJMouseReleased();
            }
        });
        jRdoPJ.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRdoPJStateChanged();
            }
        });
        jPanel1.add(jRdoPJ, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, -1, -1));

        jTxtCNPJ.setToolTipText("Números que compõem o CNPJ do investigado.");
        jTxtCNPJ.setName("jTxtCPF");

        jTxtCNPJ.setPreferredSize(new java.awt.Dimension(110, 20));
        // Same spot as jTxtCPF but 10 pixels wider to hold the longer CNPJ mask.
        jPanel1.add(jTxtCNPJ, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 130, -1));

        jTxtObservacao.setColumns(20);
        jTxtObservacao.setRows(10);
        jTxtObservacao.setToolTipText("Campo livre para descrição de algum esclarecimento, caso seja necessário.");
        jTxtObservacao.setMaximumSize(new java.awt.Dimension(60, 60));
        jScrollPane1.setViewportView(jTxtObservacao);

        // The ten-row text area is shown only 40 pixels tall; longer text scrolls inside the pane.
        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 450, 40));

        jLabel7.setForeground(new java.awt.Color(102, 102, 0));
        jLabel7.setText("Nome:");
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        jLabel9.setForeground(new java.awt.Color(102, 102, 0));
        jLabel9.setText("O investigado teve relacionamento com esta instituição no período do afastamento de sigilo ?      ");
        jPanel1.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        jLabel14.setForeground(new java.awt.Color(102, 102, 0));
        jLabel14.setText("Início:");
        jPanel1.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 290, -1, -1));
        data_inicio_afastamento.setToolTipText("Data inicial de afastamento de sigilo conforme ofício da autoridiade judicial.");
        jPanel1.add(data_inicio_afastamento, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 290, 80, -1));

        jLabel15.setForeground(new java.awt.Color(102, 102, 0));
        jLabel15.setText("Fim:");
        jPanel1.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 290, -1, -1));
        data_fim_afastamento.setToolTipText("Data final de afastamento de sigilo conforme ofício da autoridiade judicial.");
        jPanel1.add(data_fim_afastamento, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 290, 90, -1));
        getContentPane().add(jPanel1, java.awt.BorderLayout.WEST);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the 553 x 364 window: on a 1920 x 1080 screen the corner lands at ((1920 - 553)
        // / 2, (1080 - 364) / 2) = (683, 358).
        setBounds((screenSize.width - 553) / 2, (screenSize.height - 364) / 2, 553, 364);
    }//GEN-END:initComponents

    private void jRdoNaoStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jRdoNaoStateChanged
        this.habilitaNAO();
    }//GEN-LAST:event_jRdoNaoStateChanged

    private void jRdoSimStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jRdoSimStateChanged
        this.habilitaSIM();
    }//GEN-LAST:event_jRdoSimStateChanged

    /**
     * Mouse-release twin of jRdoPFStateChanged; it sets the same visibility without checking
     * selection.
     */
    private void jRdoPFMouseReleased() {//GEN-FIRST:event_jRdoPFMouseReleased
        jTxtCPF.setVisible(true);
        jTxtCNPJ.setVisible(false);
    }//GEN-LAST:event_jRdoPFMouseReleased

    private void jRdoPJMouseReleased() {//GEN-FIRST:event_jRdoPJMouseReleased
        jTxtCPF.setVisible(false);
        jTxtCNPJ.setVisible(true);
    }//GEN-LAST:event_jRdoPJMouseReleased

    /**
     * Validation runs first; on any error the dialog shows the gathered messages and the form
     * stays open with its data. Otherwise it takes the field matching PF/PJ, passes it through
     * Util.tiraFormato, rejects a repeated number and builds the Sim/Não flags.
     */
    private void jBtnSalvarMouseReleased() {

        String sTipo = "";
        String sCPF_CNPJ = "";
        // Each flag starts as "Não" and turns "Sim" only when its condition holds, so AddRow
        // always gets one of these two strings.
        String sTipoRel = "Não";
        String sConta = "Não";
        String sBDV = "Não";

        String sRetorno = validaCamposObrigatorios();

        if (!sRetorno.equalsIgnoreCase("")) {
            ViewUtil.showErrorDialog(sRetorno);
        } else {
            if (jRdoPF.isSelected()) {
                sTipo = "PF";
                sCPF_CNPJ = jTxtCPF.getText().trim();
            } else {
                sTipo = "PJ";
                sCPF_CNPJ = jTxtCNPJ.getText().trim();
            }

            // Both the repeat check and AddRow use this value, so the registered list has to hold
            // numbers in the same form tiraFormato returns.
            sCPF_CNPJ = br.mp.mpf.asspa.client.Util.tiraFormato(sCPF_CNPJ);

            if (temCPF_CNPJ_Repetido(sCPF_CNPJ)) {
                ViewUtil.showErrorDialog("Este CPF/CNPJ já foi cadastrado.");
            } else {
                if (jRdoSim.isSelected()) {
                    sTipoRel = "Sim";
                }

                // Conta and BDV count only with "Sim": hiding the panel on "Não" does not clear
                // the checkboxes.
                if (jRdoSim.isSelected() && jChkConta.isSelected()) {
                    sConta = "Sim";
                }
                if (jRdoSim.isSelected() && jChkBDV.isSelected()) {
                    sBDV = "Sim";
                }

                // Name and observation are trimmed and uppercased; the two dates go through as
                // typed, mask characters included.
                frmDadosAtendimento.AddRow(sTipo, sCPF_CNPJ, jTxtNome.getText().trim().toUpperCase(),
                  sTipoRel, sConta, sBDV, jTxtObservacao.getText().trim().toUpperCase(),
                  data_inicio_afastamento.getText(), data_fim_afastamento.getText());
                // Same three steps as Cancelar and closing the window: re-enable the parent, hide,
                // dispose.
                this.frmDadosAtendimento.setEnabled(true);
                this.setVisible(false);
                this.dispose();
            }
        }
    }

    /**
     * Each failed rule appends "<br>" plus a message, so all problems are reported together; an
     * empty string means the form passed, which is what jBtnSalvarMouseReleased tests.
     */
    private String validaCamposObrigatorios() {
        String sRet = "";

        // CPF Errado
        if (jRdoPF.isSelected() && jTxtCPF.getText().trim().length() != 14) {
            sRet = sRet + "<br>O CPF deve ser preenchido com 11 números.";
        }

        // Runs only when the length is right, so a bad CPF yields one message, never both.
        if (jRdoPF.isSelected() && (jTxtCPF.getText().trim().length() == 14) && !br.mp.mpf.asspa.client.Util.valida_CpfCnpj(br.mp.mpf.asspa.client.Util.tiraFormato(jTxtCPF.getText().trim()))) {
            sRet = sRet + "<br>O CPF não está correto.";
        }

        //CNPJ Errado
        if (jRdoPJ.isSelected() && jTxtCNPJ.getText().trim().length() != 18) {
            sRet = sRet + "<br>O CNPJ deve ser preenchido com 14 números.";
        }

        if (jRdoPJ.isSelected() && (jTxtCNPJ.getText().trim().length() == 18) && !br.mp.mpf.asspa.client.Util.valida_CpfCnpj(br.mp.mpf.asspa.client.Util.tiraFormato(jTxtCNPJ.getText().trim()))) {
            sRet = sRet + "<br>O CNPJ não está correto.";
        }

        // RdoBotão teve Relacionamento ??
        if (!jRdoSim.isSelected() && !jRdoNao.isSelected()) {
            sRet = sRet + "<br>O tipo de relationamento deve ser selecionado.";
        }

        // Nome do Investigado
        if (jTxtNome.getText().trim().isEmpty()) {
            sRet = sRet + "<br>O Nome do investigado é obrigatório.";
        }

        // Tamanho do Nome 
        if (jTxtNome.getText().length() > 80) {
            sRet = sRet + "<br>O Nome do investigado não pode ter mais de 80 caracteres.";
        }

        // Tamanho da Observação
        if (jTxtObservacao.getText().length() > 500) {
            sRet = sRet + "<br>A Observação não pode ter mais de 500 caracteres.";
        }

        //Se Sim: Tipo de Relacionamento Vazio?
        if (jRdoSim.isSelected()
          && !jChkBDV.isSelected()
          && !jChkConta.isSelected()) {
            sRet = sRet + "<br>Se o investigado possuia relacionamento, informe se era do tipo Conta, B/D/V ou ambos.";
        }

        // Whatever Util.validaDataInicioEFim returns is appended as it is.
        sRet = sRet + br.mp.mpf.asspa.client.Util.validaDataInicioEFim(this.data_inicio_afastamento.getText().trim(), this.data_fim_afastamento.getText().trim());

        // Strips the first "<br>" (4 characters) so the message does not open with a break; "<br>O
        // Nome do investigado é obrigatório." becomes "O Nome do investigado é obrigatório." while
        // later "<br>" tags still separate the messages.
        if (sRet.indexOf("<br>") == 0) {
            sRet = sRet.substring(4);
        }

        return sRet;
    }

    private void jBtnCancelarMouseReleased() {//GEN-FIRST:event_jBtnCancelarMouseReleased
        this.frmDadosAtendimento.setEnabled(true);
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jBtnCancelarMouseReleased

    /**
     * Linear scan that stops at the first match; the candidate is trimmed and compared
     * case-insensitively, the stored entries are used as they are, and an empty array gives false.
     */
    private boolean temCPF_CNPJ_Repetido(String sCPF_CNPJ) {
        boolean bRet = false;

        for (int i = 0; i < aCPF_CNPJ_Cadastrado.length; i++) {
            if (sCPF_CNPJ.trim().equalsIgnoreCase(aCPF_CNPJ_Cadastrado[i])) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Runs from windowClosing; same steps as Cancelar.
     */
    private void Antes_do_Close() {//GEN-FIRST:event_Antes_do_Close
        this.frmDadosAtendimento.setEnabled(true);
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_Antes_do_Close

    /**
     * Acts only when PJ became selected; deselection and other model events, also delivered here,
     * leave the fields alone.
     */
    private void jRdoPJStateChanged() {//GEN-FIRST:event_jRdoPJStateChanged
        if (jRdoPJ.isSelected()) {
            jTxtCPF.setVisible(false);
            jTxtCNPJ.setVisible(true);
        }
    }//GEN-LAST:event_jRdoPJStateChanged

    private void jRdoPFStateChanged() {//GEN-FIRST:event_jRdoPFStateChanged
        if (jRdoPF.isSelected()) {
            jTxtCPF.setVisible(true);
            jTxtCNPJ.setVisible(false);
        }
    }//GEN-LAST:event_jRdoPFStateChanged

    /**
     * Deselects Não, then shows the relationship panel if Sim is selected.
     */
    private void jRdoSimKeyReleased() {//GEN-FIRST:event_jRdoSimKeyReleased
        jRdoNao.setSelected(false);
        this.habilitaSIM();
    }//GEN-LAST:event_jRdoSimKeyReleased

    /**
     * Only shows the panel; hiding is left to habilitaNAO, so each handler reacts only to its own
     * button being selected.
     */
    private void habilitaSIM() {
        if (jRdoSim.isSelected()) {
            jPanelTipoRel.setVisible(true);
        }
    }

    private void habilitaNAO() {
        if (jRdoNao.isSelected()) {
            jPanelTipoRel.setVisible(false);
        }
    }

    /**
     * Stores the array reference as given; it is read again on each save.
     */
    public void setCPF_CNPJ_Cadastrados(String[] arrayCPF_CNPJ) {
        this.aCPF_CNPJ_Cadastrado = arrayCPF_CNPJ;
    }

    /**
     * Must be set before any save, cancel or close, since all three call into this form.
     */
    public void setFormulario(frmDadosAtendimento frmDadosAtendimento) {
        this.frmDadosAtendimento = frmDadosAtendimento;
    }
}

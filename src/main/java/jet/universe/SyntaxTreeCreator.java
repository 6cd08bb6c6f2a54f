/*
 * Lets one formula from a JetUDatabase be parsed and its syntax tree read back, by acting as the
 * formula container the parser queries. parseFormula fetches the formula, makes this object its
 * data source and parses it with the single FormulatoJava built in the constructor. The parser's
 * lookups of formulas, parameters, columns, measures and variables all go to the same database.
 * Call parseFormula before hasError or getSyntaxTree, which report on the last parse.
 */
package jet.universe;

import java.util.Hashtable;

import jet.connect.DbColDesc;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.FormulaContainer;
import jet.formula.FormulatoJava;
import jet.formula.JetRptFormula;
import jet.formula.ParserOption;
import jet.formula.SymbolInfo;
import jet.formula.VarsTable;
import jet.formula.syntaxtree.FormulaSymbol;
import jet.formula.syntaxtree.Symbol;

public class SyntaxTreeCreator implements FormulaContainer {
    private JetUDatabase database;
    private FormulatoJava f2j ;

    public SyntaxTreeCreator(JetUDatabase database) {
        this.database=database;
        f2j=new FormulatoJava("",null);
    }

    private boolean hasError = false;
    private JetRptFormula curFormula;
    public boolean hasError(){
        return hasError;
    };
    public FormulaSymbol getSyntaxTree() {
        return (FormulaSymbol) curFormula.getSyntaxTree();
    }
    /**
     * A syntax error is printed and recorded in hasError rather than thrown, and the flag is
     * cleared at the start of each parse.
     */
    public void parseFormula(String formulaName) {
        curFormula=database.getFormula(formulaName);
        curFormula.setDataSource(this);
        hasError=false;
        try {
            curFormula.parseFormula(f2j);
        } catch (FormulaSyntaxErrorException e) {
            e.printStackTrace();
            hasError=true;
        }
    }
    public VarsTable getGVarTable(){
        return database.getGVarTable();
    }

    /**
     * Does nothing; parsing happens only through parseFormula.
     */
    public void parseFormulas(boolean bReparse) throws FormulaRingException,
            ParseFormulaFailedException {
    }

    /**
     * A formula the parsed one refers to is taken as the catalog last parsed it (a rename may
     * have renamed it before the field it uses).
     */
    public JetRptFormula getFormula(String name) {
        // Formulas that did not parse OK are returned without any change.
        JetRptFormula formula = database.getFormula(name);
        if (formula != null && formula.isParsedOK())
            formula.setParseStatus(true);
        return formula;
    }

    public SymbolInfo getParameterType(String paramname) {
        return database.getParameterType(paramname);
    }

    public DbColDesc getDbSQLType(String dbfld) {
        return database.getDbSQLType(dbfld);
    }
    private ParserOption parserOption= new ParserOption();
    public ParserOption getParserOption() {
        return parserOption;
    }

    public SymbolInfo getMeasure(String measureName) {
        return database.getMeasure(measureName);
    }

    public Hashtable<String, Symbol> getGlobalVarContainer() {
        return database.getGlobalVarContainer();
    }

}

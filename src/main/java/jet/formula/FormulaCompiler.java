package jet.formula;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import jet.ReportEnv;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.util.FullClassPath;

/**
 * Checks formulas and compiles them into a Java class.
 */
public class FormulaCompiler {

	private final FormulaCompilerListener listener;

	public FormulaCompiler(FormulaCompilerListener listener) {
		this.listener = listener;
	}

	/**
	 * Generates and compiles the Java class of the formulas; gives the class file.
	 * <p>
	 * The class is jet.formula.javaformula.className, a JavaFormula with a method for each
	 * formula that parses right (the others are left out). Its source is written to className.java
	 * and compiled to className.class, both in the temporary path of the report home (the current
	 * directory when none is set).
	 */
	public String compileFormulas(Vector formulas, String className, Object context)
			throws GenerateFormulasCodeException {
		try {
			checkFormulas(formulas);
		} catch (ParseFormulaFailedException e) {
			// the formulas not written right have no method in the class
		}
		String dir = ReportEnv.temporaryPath == null ? "" : ReportEnv.temporaryPath;
		File javaFile = new File(dir + className + ".java");
		File classFile = new File(dir + className + ".class");
		try {
			PrintStream out = new PrintStream(new FileOutputStream(javaFile), false, "UTF-8");
			try {
				new FormulatoJava(className, out).writeClass(formulas);
			} finally {
				out.close();
			}
			JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
			if (javac == null)
				throw new GenerateFormulasCodeException("no Java compiler: the program must run on a JDK");
			File outDir = Files.createTempDirectory("formula").toFile();
			StandardJavaFileManager fileManager = javac.getStandardFileManager(null, null, null);
			try {
				String classPath = FullClassPath.getFullClassPath() + File.pathSeparator
						+ new File(JavaFormula.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
				StringWriter messages = new StringWriter();
				boolean ok = javac.getTask(messages, fileManager, null,
						Arrays.asList("-nowarn", "-proc:none", "-encoding", "UTF-8", "-classpath", classPath, "-d",
								outDir.getPath()),
						null, fileManager.getJavaFileObjects(javaFile)).call()
						.booleanValue();
				if (!ok)
					throw new GenerateFormulasCodeException(messages.toString());
				File compiled = new File(outDir, FormulatoJava.PACKAGE.replace('.', File.separatorChar) + File.separator
						+ className + ".class");
				Files.move(compiled.toPath(), classFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				deleteAll(outDir);
				fileManager.close();
			}
		} catch (IOException e) {
			throw new GenerateFormulasCodeException(e.getMessage());
		} catch (java.net.URISyntaxException e) {
			throw new GenerateFormulasCodeException(e.getMessage());
		}
		return classFile.getPath();
	}

	private static void deleteAll(File f) {
		File[] kids = f.listFiles();
		for (int i = 0; kids != null && i < kids.length; i++)
			deleteAll(kids[i]);
		f.delete();
	}

	/**
	 * Parses the formulas and checks them (a formula another refers to is parsed first); the
	 * syntax errors (FormulaSyntaxErrorException) of all that fail are thrown
	 * together.
	 */
	public void checkFormulas(Vector formulas) throws ParseFormulaFailedException {
		for (int i = 0; i < formulas.size(); i++)
			((JetRptFormula) formulas.elementAt(i)).setParseStatus(false);
		Vector failed = new Vector();
		for (int i = 0; i < formulas.size(); i++) {
			JetRptFormula f = (JetRptFormula) formulas.elementAt(i);
			try {
				// one that failed as referred to by another is parsed again for its own error
				if (!f.parseStatus || !f.isParsedOK())
					f.parseFormula(new FormulatoJava(null, null));
			} catch (FormulaSyntaxErrorException e) {
				failed.add(e);
			}
		}
		if (!failed.isEmpty())
			throw new ParseFormulaFailedException(failed);
	}
}

/*
 * Generates one CSS file for each pair of skin and browser by interpreting a single XML template
 * against a small table of variables. main reads skin names from the skin properties file and
 * pairs each with the fixed browser codes. It parses the template once and, for each pair, writes
 * skin_root_path/<skin>/dhtml_<browser>.css through MakeRun. MakeRun hands each top-level element
 * to build_element, which recurses through option, set, if, refer and content tags. The Hashtable
 * env is the only shared state within a run: option and set change it as elements are met, so a
 * variable is visible only to elements processed after it.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Makefile {
	
	//skin names are the property values
	static String[] getSkins( String skin_ini_file ) throws IOException{
		// Value order follows the Properties hash table, so skins come in no fixed order; two keys
		// with the same value give the same skin twice, and the second run overwrites the first
		// file.
		Properties p = new Properties();	
		InputStream inStream = new FileInputStream( skin_ini_file );
		try{
			p.load( inStream );
		}finally{
			inStream.close();
		}
		Collection values = p.values();
		return (String[])values.toArray( new String[p.size()]);
	}
	
	/**
	 * Each code becomes both the file-name suffix and the "browser" variable that templates test
	 * with if.
	 */
	static String[] getBrowsers(){
		return new String[]{ "ie","w3c" };
	}
	

	
	public static void main( String args[]) throws ParserConfigurationException, SAXException, IOException{

		// An unset install.root leaves paths relative to the working directory; a set value gets a
		// trailing separator, so "/opt/app" becomes "/opt/app/".
		String rpthome = System.getProperty("install.root");
		if( rpthome == null ) rpthome = "";
		else if( !rpthome.endsWith(File.separator))
			rpthome += File.separator;

		//public_html\dhtmljsp
		String css_template_file = rpthome +"public_html"+File.separator +
			"dhtmljsp"+File.separator +	"dhtml.css.xml" ;

		String skin_ini_file = rpthome +"public_html"+File.separator +
			"skin"+File.separator +"skin.properties";
		
		String skin_root_path = rpthome +"public_html"+File.separator +
			"style"+File.separator+"dhtml";

		String[] skins = getSkins( skin_ini_file );
		String[] browsers = getBrowsers();
		
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		//no external entities or DTDs
		df.setFeature("http://xml.org/sax/features/external-general-entities", false);
		df.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		df.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = df.newDocumentBuilder();
		
		
		File file = new File( css_template_file );
        // The DOM is parsed once and only read by MakeRun, so every skin and browser pair reuses
        // it.
        Document dom = db.parse( file );
        
		for( int i = 0 ; i < skins.length; i++ ){
			for( int j = 0 ; j < browsers.length; j++){

				String skin = skins[i];
				String browser = browsers[j];
				
				// Skin "blue" with browser "ie" gives .../style/dhtml/blue/dhtml_ie.css; the skin
				// directory must already exist or FileOutputStream throws FileNotFoundException.
				String skin_file 
					= skin_root_path + File.separator + skin + File.separator
						+ "dhtml_" + browser + ".css";
				File sf = new File( skin_file );

				PrintStream out = new PrintStream( new FileOutputStream(sf));
				
				// A new env for each file keeps values made by set or option in one run from
				// leaking into the next; browser and skin are preset so option defaults never
				// replace them.
				Hashtable env = new Hashtable();
				env.put("browser", browser);
				env.put("skin", skin );
				
				MakeRun( env, out , dom );
				out.close();
			}
		}
	}

	/**
	 * True when the expression is wrapped in single quotes, such as 'ie', marking a literal rather
	 * than a variable name.
	 */
	static boolean isConstent( String e ){
		int len = e.length();
		return (e.charAt(0) == '\'' && e.charAt(len-1) == '\'');
	}
	
	/**
	 * Only the first direct text child is returned, so text after an inner element, or whitespace
	 * that precedes it, decides the result; an element without text children yields "".
	 */
	static String getTextContent( Node node ){
		if( Node.TEXT_NODE == node.getNodeType() )
			return node.getNodeValue();
        NodeList list = node.getChildNodes();
        for( int i =0; i < list.getLength(); i++ ){
        	Node _node = 	list.item(i);
        	if( Node.TEXT_NODE == _node.getNodeType() )
        		return _node.getNodeValue();
        }
        return "";        	
	}
	
	/**
	 * Unrecognised tag names fall through every branch and write nothing.
	 */
	public static void build_element( Hashtable env, PrintStream out, Node node ){
		String tagName = node.getNodeName();
		NamedNodeMap map = node.getAttributes();

		// option only fills a variable that is still absent, so preset or earlier values win; the
		// fallback is default-value, otherwise "".
		if("option".equals(tagName)){
			Node _n = map.getNamedItem("name");
			String var = _n.getNodeValue();
			String v = (String)env.get( var );
        	if( v == null){
        		Node _v = map.getNamedItem("default-value");
        		if( _v != null )
        			env.put( var, _v.getNodeValue() );
        		else
        			env.put( var,"" );
        	}
		}	
		else if( "set".equals( tagName )){
        	Node _n = map.getNamedItem("var");
        	String var = _n.getNodeValue();
        	String c = null;
        	
		    // With refer, the value is copied from another variable, and an unset source removes
		    // var; without it the element text is used, which is never null.
		    Node _r = map.getNamedItem("refer");
        	if( _r != null ){
        		String _var = _r.getNodeValue();
        		c = (String)env.get( _var );
        	}else{
        		c = getTextContent( node  );
        	}
        	
        	if( c != null )
        		env.put(var,c);
        	else
        		env.remove(var);
        }
		else if("if".equals( tagName ) ){
        	// cond is split at the first "==" with no trimming: "browser=='ie'" looks up browser
        	// and strips the quotes from 'ie'. Two unset variables count as equal.
        	Node cond = map.getNamedItem("cond");
        	String var = cond.getNodeValue();
        	int idx = var.indexOf( "==" );
        	String e1 = var.substring(0,idx);
        	String e2 = var.substring(idx+2);
        	boolean eb1 = isConstent( e1 );
        	e1 = (String)(eb1 ? e1.substring(1, e1.length()-1):env.get( e1 )); 
        	boolean eb2 = isConstent( e2 );
        	e2 = (String)(eb2 ? e2.substring(1, e2.length()-1):env.get( e2 )); 
        	boolean eq = e1 == null ? e2 == null : e1.equals( e2 );

        	
           	// When equal, every non-else child element runs in order; otherwise only the first
           	// else child's elements run, and the method returns at once.
           	NodeList list = node.getChildNodes();
        	for( int i =0; i < list.getLength(); i++ ){
        		Node _node = 	list.item(i);
        		if( Node.ELEMENT_NODE != _node.getNodeType() )
        			continue;
        		   		
        		String _tag = _node.getNodeName();
        		
        		if( eq && !_tag.equals("else")){
        			build_element( env, out, _node );
        		}
        		else if( !eq && _tag.equals("else")){
        			NodeList _es = _node.getChildNodes();
        			for( int j = 0 ; j < _es.getLength(); j++){
        				if( Node.ELEMENT_NODE != _es.item(j).getNodeType() ) 
        					continue;
        				build_element( env, out, _es.item(j) );
        			}
        			return;
        		}
        		else continue;
        		
        	}        	
        }
		else if("refer".equals( tagName )){
        	Node _n = map.getNamedItem("var");
        	String var = _n.getNodeValue();
        	// An unset variable prints the text "null", because PrintStream.print(String) does so
        	// for null.
        	out.print( (String)env.get(var) );
		}
		else if("content".equals( tagName )){
         	
        	// Literal text, whitespace included, and nested elements are written in document
        	// order.
        	NodeList list = node.getChildNodes();
        	for( int i =0; i < list.getLength(); i++ ){
        		Node _node = 	list.item(i);
        		if( Node.ELEMENT_NODE == _node.getNodeType() )
        			build_element( env, out , _node );
        		else if( Node.TEXT_NODE == _node.getNodeType() ){
        			String _c = getTextContent( _node );
                	out.print( _c );
        		}
        	}        	
		}
	}
	
	public static void MakeRun( Hashtable env, PrintStream out, Document dom){
            Element root = dom.getDocumentElement();
            // Only a root named template produces output; any other root leaves the file empty.
            if( root.getNodeName().equals("template") ){
            	NodeList list = root.getChildNodes();
            	for( int i = 0; i < list.getLength(); i++){
            		Node node = list.item(i);
            		if( Node.ELEMENT_NODE != node.getNodeType()) continue;
    				build_element( env, out , node );
            	}
            }
	}
}

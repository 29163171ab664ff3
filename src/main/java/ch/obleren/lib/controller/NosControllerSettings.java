/*
 * Holds the values NosController reads when it starts: log level, log file path, whether to log to
 * file and to console, language, skin and whether missing translations are logged. Each setting is
 * a public field paired with a _DOC string that describes it.
 */
package ch.obleren.lib.controller;

public class NosControllerSettings extends NosSettings {

	private static final long serialVersionUID = 1L;
	public String LOG_LEVEL = "INFO";
	public String LOG_LEVEL_DOC = "Loglevel.";
	public String LOG_FILE = "";
	public String LOG_FILE_DOC = "Logfile.";
	public boolean LOG_TO_FILE = true;
	public String LOG_TO_FILE_DOC = "Do log into file.";
	public boolean LOG_TO_CONSOLE = true;
	public String LOG_TO_CONSOLE_DOC = "Do log to console.";
	public String RES_LANGUAGE = "en";
	public String RES_LANGUAGE_DOC = "Language";
	public String RES_SKIN = "default";
	public String RES_SKIN_DOC = "GUI Resource skin";
	public String PROJECT_NAME = "obleren";
	public String PROJECT_NAME_DOC = "Project Name (do not change!)";
	public boolean LOG_MISSING_TRANSLATIONS = true;
	public String LOG_MISSING_TRANSLATIONS_DOC = "Log missing translations";
	
	//Defaults
	public NosControllerSettings(String projectName,String logFileName){
		this.PROJECT_NAME = projectName;
		// LOG_FILE still holds its "" initializer here, so the path is filled in on construction;
		// for project "demo" and file "app.log" it becomes the user.home path followed by
		// /.demo/app.log.
		if(this.LOG_FILE.equals("")){
			this.LOG_FILE = System.getProperty("user.home") +"/."+this.PROJECT_NAME+"/"+logFileName;
		}
	}
}

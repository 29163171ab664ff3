package ch.obleren.lib.controller;

import ch.obleren.lib.logging.NosLoggingConsoleFormatter;
import ch.obleren.lib.logging.NosLoggingFileFormatter;
import ch.obleren.lib.swing.NosMenu;
import ch.obleren.lib.swing.NosTranslator;
import ch.obleren.lib.util.NosTools;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Base for an application controller. initController must run before any translation or resource
 * call, because settings and resources stay null until then.
 */
public abstract class NosController {
private static Logger logger = Logger.getLogger(NosController.class.getName());
	
	//private variables
	private NosResources resources = null;
	private NosControllerSettings controllerSettings = null;
	
	/**
	 * Settings are stored first because autoLogging and autoResources both read them.
	 */
	public void initController(NosControllerSettings parSettings) throws NosControllerException{
		//Read Settings for Controller
		this.controllerSettings = parSettings;
		
		//init Logging
		autoLogging();
		this.autoResources();
	}

	/**
	 * reset() strips the handlers from every registered logger, including the root console
	 * handler. Only "ch.obleren" gets handlers back, so loggers outside that tree no longer print
	 * anywhere.
	 */
	protected void autoLogging() throws NosControllerException{
		try {
			//Get configured logger, remove all handlers and add configured handlers again.
			LogManager.getLogManager().reset();
			Logger root = Logger.getLogger("ch.obleren");
			root.setLevel(NosTools.getLevelByString(this.controllerSettings.LOG_LEVEL));
			// The lookups below go through the manager by name and attach their handlers to this
			// logger.
			LogManager.getLogManager().addLogger(root);
			
			//logging to file (appending)
			if(this.controllerSettings.LOG_TO_FILE){
				// Append mode keeps earlier log content. The parent directory must already exist,
				// or FileHandler throws an IOException that is rethrown as NosControllerException.
				FileHandler fileHandler = new FileHandler((new File(this.controllerSettings.LOG_FILE)).getAbsolutePath(),true);
				fileHandler.setFormatter(new NosLoggingFileFormatter());
				// The handler gets the same level as the logger, so it drops nothing that the
				// logger lets through.
				fileHandler.setLevel(NosTools.getLevelByString(this.controllerSettings.LOG_LEVEL));			
				LogManager.getLogManager().getLogger("ch.obleren").addHandler(fileHandler);
			}
			
			//logging to console
			if(this.controllerSettings.LOG_TO_CONSOLE){
				ConsoleHandler consoleHandler = new ConsoleHandler();
				consoleHandler.setFormatter(new NosLoggingConsoleFormatter());
				consoleHandler.setLevel(NosTools.getLevelByString(this.controllerSettings.LOG_LEVEL));
				LogManager.getLogManager().getLogger("ch.obleren").addHandler(consoleHandler);		
			}
		} catch (SecurityException e) {
			throw new NosControllerException("SecurityException",e);
		} catch (IOException e) {
			throw new NosControllerException("IOException",e);
		}
	}	
	
	/**
	 * Builds a new resource set from the current language and skin. Texts already shown keep the
	 * old language until they go through translateComponents again.
	 */
	private void autoResources(){
		this.resources = new NosResources(this.controllerSettings.RES_LANGUAGE,this.controllerSettings.RES_SKIN);
	}
	
	//Set new Language for Resource Management
	public void setLanguage(String language){
		// This changes the shared settings object, so the new language also sticks for later
		// autoResources calls.
		this.controllerSettings.RES_LANGUAGE = language;
		this.autoResources();
	}
	
	/**
	 * Walks the component tree depth first. Every Swing JComponent is a Container, so only plain
	 * AWT leaf components are skipped.
	 */
	public void translateComponents(Component component) throws NosResourcesException{
		//do translation
		if(component instanceof NosTranslator){
			NosTranslator translator = (NosTranslator)component;
			if(translator.isTextTranslate()){ //Text
				//do translation and set it..
				String key = translator.getTextTranslationKey();
				String translatedText = this.getTranslation(key);
				translator.setTextTranslation(translatedText);
			}
			if(translator.isToolTipTranslate()){
				String key = translator.getToolTipTranslationKey();
				String translatedText = this.getTranslation(key);
				translator.setToolTipTranslation(translatedText);
			}
		}
		//check if we have to navigate deeper..
		if(component instanceof Container){
			Component[] components = new Component[0];
			//Special menu handling!
			if(component instanceof NosMenu){
				components = ((NosMenu)component).getMenuComponents();
			}
			else{
				components = ((Container)component).getComponents();
			}
			//start recursive..
			for(int i=0;i<components.length;i++){
				if(components[i] instanceof Container){
					this.translateComponents(components[i]);
				}				
			}
		}
	}
	
	//Get translation for specified key. 
	public String getTranslation(String key) throws NosResourcesException{
		// A missing key comes back marked, e.g. "btnOk" gives "#btnOk#", so gaps show up in the
		// GUI instead of a blank. A null key gives "#null#".
		String result =this.getStrictTranslation(key);
		if(result == null){
			if(this.controllerSettings.LOG_MISSING_TRANSLATIONS){
				logger.info("Missing translation: " + key);
			}
			return "#" + key + "#";	//Translation not available!
		}
		else{
			return result;
		}
	}
	
	//Get a translation directly without logging missing keys..
	public String getStrictTranslation(String key) throws NosResourcesException{
		// A null key never reaches the properties lookup.
		if(key == null){
			return null;
		}
		return resources.getTranslationsProperties().getProperty(key);
	}
	
	public URL getGuiResource(String file) throws NosResourcesException{
		return this.resources.getGuiResource(file);
	}
	
	public String loadGuiResource(String file) throws NosResourcesException{
		return this.resources.loadGuiResource(file);
	}
	
	/**
	 * getDeclaredMethod only finds methods declared on the runtime class itself. The concrete
	 * class must declare all four handlers, not just inherit them.
	 */
	public void registerForMacOSXEvents() throws NosControllerException{
		if (OSXAdapter.isOSX()) {
			try {
		        // This method handles the OSX Quit
				OSXAdapter.setQuitHandler(this, this.getClass().getDeclaredMethod("osxQuitPerformed", (Class[])null));
				
				// This method handles the OSX About
		        OSXAdapter.setAboutHandler(this, this.getClass().getDeclaredMethod("osxAboutPerformed", (Class[])null));
		        
		        // This method handles the OSX Preferences
		        OSXAdapter.setPreferencesHandler(this, this.getClass().getDeclaredMethod("osxPreferencesPerformed", (Class[])null));
		        
		        // This method handles the OSX Open File
		        OSXAdapter.setFileHandler(this, this.getClass().getDeclaredMethod("osxFileActionPerformed", new Class[]{String.class}));
			} catch (Exception e) {
				throw new NosControllerException("Failed to register for osx events: " + e.getMessage(),e);
			}
		}
	}
	
	/**
	 * These are called reflectively by name, so renaming them breaks the registration above.
	 */
	public abstract void osxQuitPerformed();
	public abstract void osxAboutPerformed();
	public abstract void osxPreferencesPerformed();
	public abstract void osxFileActionPerformed(String file);
	
}

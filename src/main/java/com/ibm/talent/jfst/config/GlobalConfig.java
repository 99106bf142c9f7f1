/*
 * Reads the UIMA annotator's configuration parameters once at construction and keeps them in
 * fields that the getters return. The constructor stores the context, runs each loader in a fixed
 * order through a generic lookup keyed by the Setting enum, and then logs what was read. Missing
 * values get defaults: grammar level 0, empty long-text parameters, the "uima.tt." namespace and
 * default loop limits. Only the tolerate-missing-types flag is read from the context again on each
 * call.
 */
package com.ibm.talent.jfst.config;

import com.ibm.talent.jfst.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.uima.UimaContext;
import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

public class GlobalConfig {
    
    /**
     * Each constant carries the exact configuration parameter name that
     * readConfigParameterForSetting passes to the context.
     */
    public enum Setting {

        SofaNames("SofaNames"), //$NON-NLS-1$
        FstMaxLevel("FstMaxLevel"), //$NON-NLS-1$
        FstMaxGrammarName("FstMaxGrammarName"), //$NON-NLS-1$
        FstMaxGrammarRuleFile("FstMaxGrammarRuleFile"), //$NON-NLS-1$
        FstLimitLoops("FstLimitLoops"), //$NON-NLS-1$
        FstMaxLoopsCount("FstMaxLoopsCount"), //$NON-NLS-1$
        LongTextParameters("LongTextParameters"), //$NON-NLS-1$
        IdFeature("IdFeature"), //$NON-NLS-1$
        Focus("Focus"), //$NON-NLS-1$
        TolerateMissingTypes("TolerateMissingTypes"), //$NON-NLS-1$
        NameSpace("NameSpace"), //$NON-NLS-1$
        MapAnnotationNames("MapAnnotationNames"); //$NON-NLS-1$

        private final String name;

        /**
         * A constant built this way would have a null name; every constant declared here passes
         * one.
         */
        private Setting() {
            name = null;
        }

        private Setting(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    static String getCopyright() {
        return "\n\n" + "(C) Copyright Sample Vendor 2007, 2010.\n\n"; //$NON-NLS-1$
    }    

    public static final String NOT_TO_RUN = "NONE"; //$NON-NLS-1$
    public static final int NO_GRAMMARS_RUN_LEVEL = -1;
    public static final String UIMA_TT_NAMESPACE = "uima.tt."; //$NON-NLS-1$
    
    private UimaContext context;
    
    private Logger logger;

    /**
     * Never assigned in this class, so it stays null unless set from elsewhere in the package.
     */
    Map<Setting, Object> configSettings;

    private String[] sofaNames;
    private int fstMaxLevel;
    private Pattern maxGrammarNamePattern;
    private String maxGrammarRuleFile;

    private String longTextParameters;

    private String idFeature;
    private String[] focusAnnoNames;
    private String defaultNamespace;
    
    private Map<String, String> descriptorSymbolToTypeMap;

    private LoopConfig loopConfig;

    /**
     * Returns the parameter as a Boolean, falling back to defaultValue when the context has no
     * value for it.
     */
    protected static boolean secureGetConfigParameterValue(UimaContext context, String param,
            boolean defaultValue) {
        Boolean v = (Boolean) context.getConfigParameterValue(param);
        if (v != null) {
            return v;
        }
        return defaultValue;
    }

    public GlobalConfig(UimaContext context) {
        this(context, null);
    }
    
    /**
     * The context must be stored before the settings are read, since every loader looks values up
     * through it. Logging runs last because it reads fields, such as loopConfig and the descriptor
     * map, that only the loaders create.
     */
    public GlobalConfig(UimaContext context, Logger log) {
    	this.context = context;
    	this.logger = log;
        this.readSettingsFromConfig();
        this.logSettings();
    }

    private void logSettings() {
        // With no logger, which the one-argument constructor passes, nothing is logged.
        if (logger != null) {
            logger.log(Level.CONFIG,
                    Messages.getMessage("annotator.readconfig_start")); //$NON-NLS-1$
            logger.log(Level.CONFIG,
                    Messages.getFormattedMessage("config.fst_max_level", //$NON-NLS-1$
                            fstMaxLevel));
            logger.log(Level.FINE,
                    Messages.getFormattedMessage("config.long_text_parm", //$NON-NLS-1$
                            longTextParameters));
            if (maxGrammarNamePattern != null) {
                logger.log(Level.FINE, Messages.getFormattedMessage(
                        "config.fst_max_grammar_name", //$NON-NLS-1$
                        maxGrammarNamePattern.pattern()));
            }
            logger.log(
                    Level.FINE,
                    Messages.getFormattedMessage(
                            "config.fst_max_grammar_rule_file", //$NON-NLS-1$
                            maxGrammarRuleFile));
            logger.log(Level.FINE,
                    Messages.getFormattedMessage("config.idfeature", idFeature)); //$NON-NLS-1$
            logger.log(Level.CONFIG,
                    Messages.getFormattedMessage("config.namespace", defaultNamespace)); //$NON-NLS-1$

            loopConfig.logConfiguration(logger);
            
            logDescriptorMappings();
            logFocusStrings();
            
            logger.log(Level.CONFIG,
                    Messages.getMessage("annotator.readconfig_end")); //$NON-NLS-1$
        }
    }

    private void logDescriptorMappings() {
        for (Map.Entry<String, String> entry : descriptorSymbolToTypeMap.entrySet()) {
            logger.log(
                    Level.FINE,
                    Messages.getFormattedMessage("info.grammar_mapping", //$NON-NLS-1$
                            entry.getKey(), entry.getValue()));
        }
    }

    private void logFocusStrings() {
        if (focusAnnoNames != null) {
            for (String name : focusAnnoNames) {
                logger.log(Level.FINE,
                        Messages.getFormattedMessage("info.focus", name)); //$NON-NLS-1$
            }
        }
    }

    private void readSettingsFromConfig() {
        loadSofaSetting();
        loadCorrectFstMaxLevelAndMaxGrammar();
        loadMaxGrammarRuleFile();
        loadLongTextParameters();
        loadIdFeature();
        loadFocusAnnoNames();
        loadDefaultNamespace();
        loadDescriptorSymbolToTypeMap();
        loadLoopConfigSettings();
    }

    private void loadSofaSetting() {
        sofaNames = readConfigParameterForSetting(Setting.SofaNames, String[].class);
        // An empty array is turned into null, so callers only need a null check for "no sofa
        // names".
        if (sofaNames != null && sofaNames.length < 1) {
            sofaNames = null;
        }
    }

    /**
     * The grammar name is read first because the value "none", in any case, overrides FstMaxLevel.
     * For example, "NONE" gives level -1 and no pattern, while "gram.*" loads the level and
     * compiles the pattern.
     */
    private void loadCorrectFstMaxLevelAndMaxGrammar() {
        String maxGrammarName = readConfigParameterForSetting(Setting.FstMaxGrammarName, String.class);
        if (shouldNotRunAnyGrammars(maxGrammarName)) {
            maxGrammarNamePattern = null;
            fstMaxLevel = NO_GRAMMARS_RUN_LEVEL;
        } else {
            loadFstMaxLevel();
            loadMaxGrammarNamePattern(maxGrammarName);
        }
	}

	private boolean shouldNotRunAnyGrammars(String maxGrammarName) {
		return maxGrammarName != null && NOT_TO_RUN.equalsIgnoreCase(maxGrammarName);
	}

	private void loadFstMaxLevel() {
		Integer maxLevel = readConfigParameterForSetting(Setting.FstMaxLevel, Integer.class);
        // An absent FstMaxLevel defaults to 0.
        if (maxLevel == null) {
            fstMaxLevel = 0;
        } else {
            fstMaxLevel = maxLevel;
        }
	}

	private void loadMaxGrammarNamePattern(String maxGrammarName) {
		// Null or empty names leave maxGrammarNamePattern unset.
		if (maxGrammarName != null && maxGrammarName.length() > 0) {
		    maxGrammarNamePattern = compilePattern(maxGrammarName);
		}
	}
	
	/**
	 * An invalid regular expression yields null, the same result as having no grammar-name pattern
	 * configured.
	 */
	private Pattern compilePattern(String regex) {
		Pattern pat = null;
		try {
		    pat = Pattern.compile(regex);
		} catch (PatternSyntaxException pse) {
		    // an invalid pattern leaves no pattern set
		}
		return pat;
	}

	private void loadMaxGrammarRuleFile() {
		maxGrammarRuleFile = readConfigParameterForSetting(Setting.FstMaxGrammarRuleFile, String.class);
	}

	private void loadLongTextParameters() {
		longTextParameters = readConfigParameterForSetting(Setting.LongTextParameters, String.class);
        // Normalized to an empty string so the getter never returns null.
        if (longTextParameters == null) {
            longTextParameters = ""; //$NON-NLS-1$
        }
	}

	private void loadIdFeature() {
		idFeature = readConfigParameterForSetting(Setting.IdFeature, String.class);
	}

	private void loadFocusAnnoNames() {
		focusAnnoNames = readConfigParameterForSetting(Setting.Focus, String[].class);
	}

	private void loadDefaultNamespace() {
		defaultNamespace = readConfigParameterForSetting(Setting.NameSpace, String.class);
        // Null falls back to "uima.tt."; a trailing dot is then added if missing, so "my.ns"
        // becomes "my.ns.".
        if (defaultNamespace == null) {
            defaultNamespace = UIMA_TT_NAMESPACE;
        }
        if (!defaultNamespace.endsWith(".")) { //$NON-NLS-1$
            defaultNamespace = defaultNamespace + "."; //$NON-NLS-1$
        }
	}

	/**
	 * Each entry is split at its first comma into a descriptor symbol and a type name;
	 * "Person,my.ns.Person" maps "Person" to "my.ns.Person". If a symbol repeats, the later entry
	 * wins. With no parameter the map is empty rather than null.
	 */
	private void loadDescriptorSymbolToTypeMap() {
		descriptorSymbolToTypeMap = new HashMap<String, String>();
		String[] mappings = readConfigParameterForSetting(Setting.MapAnnotationNames, String[].class);
		if (mappings != null) {
		    for (int i = 0; i < mappings.length; i++) {
		        int commaIndex = mappings[i].indexOf(',');
		        String oldName = mappings[i].substring(0, commaIndex);
		        String newName = mappings[i].substring(commaIndex + 1);
		        descriptorSymbolToTypeMap.put(oldName, newName);
		        
		    }
		}
	}

	private void loadLoopConfigSettings() {
		String limitLoops = readConfigParameterForSetting(Setting.FstLimitLoops, String.class);
        Integer maxLoopCount = readConfigParameterForSetting(Setting.FstMaxLoopsCount, Integer.class);
        // Both values may be null; LoopConfig keeps its own defaults for whichever is missing.
        loopConfig = new LoopConfig(limitLoops, maxLoopCount);
	}

	/**
	 * The cast is unchecked, so a parameter whose stored type differs from returnType only fails
	 * when the caller assigns the result.
	 */
	private <T> T readConfigParameterForSetting(Setting setting, Class<T> returnType) {
		String settingName = setting.getName();
		T parameterValue = (T) context.getConfigParameterValue(settingName);
		return parameterValue;
	}

	public String[] getSofaNames() {
		return sofaNames;
	}

	public int getFstMaxLevel() {
		return fstMaxLevel;
	}

	public Pattern getMaxGrammarNamePattern() {
		return maxGrammarNamePattern;
	}

	public String getMaxGrammarRuleFile() {
		return maxGrammarRuleFile;
	}

	public String getLongTextParameters() {
		return longTextParameters;
	}

	public String getIdFeature() {
		return idFeature;
	}

	public String[] getFocusAnnoNames() {
		return focusAnnoNames;
	}

	public boolean hasFocusAnnoNames() {
		// False for both a missing and an empty Focus array.
		return focusAnnoNames != null && focusAnnoNames.length > 0;
	}

	/**
	 * Read from the context on each call rather than at construction, defaulting to true when the
	 * parameter is absent.
	 */
	public boolean shouldTolerateMissingTypes() {
		boolean tolerateMissingTypes = true; // default value
		Boolean shouldTolerate = readConfigParameterForSetting(Setting.TolerateMissingTypes, Boolean.class);
		if (shouldTolerate != null) {
			tolerateMissingTypes = shouldTolerate;
		}
		return tolerateMissingTypes;
	}

	public String getDefaultNamespace() {
		return defaultNamespace;
	}

	public Map<String, String> getDescriptorSymbolToTypeMap() {
		return descriptorSymbolToTypeMap;
	}

	public LoopConfig getLoopConfig() {
		return loopConfig;
	}

	
}

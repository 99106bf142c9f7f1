package com.ibm.talent.jfst;

import com.ibm.talent.jfst.config.GlobalConfig;
import com.ibm.talent.jfst.config.LoopConfig;
import com.ibm.talent.jfst.type.TypeResolverFactory;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.CasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.analysis_engine.annotator.AnnotatorProcessException;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.resource.ResourceAccessException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

/**
 * JFST UIMA Annotator
 * 
 */
public class JFSTAnnotator extends CasAnnotator_ImplBase {

	/** Verbose flag */
	private static final boolean VERBOSE = "1".equals(System.getProperty("JFST.VERBOSE"));
	/**
	 * Bundle that resolves the message keys passed to JFSTAEProcessException.
	 */
	private static final String 					BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages"; //$NON-NLS-1$	
	         
	static String getCopyright() {
		return "\n\n(C) Copyright Sample Vendor 2007, 2010.\n\n";
	}
	
	private TypeSystem mTypeSystem;
	/**
	 * Compiled cascades are cached per document language. perform fills the cache lazily and
	 * typeSystemInit empties it. A language without rules caches an empty array, so its lookup is
	 * not repeated.
	 */
	private HashMap<String, JFSTResource[]> languageResources=new HashMap<String, JFSTResource[]>();
	private Logger logger;

	private GlobalConfig globalConfig;
	TypeResolverFactory typeResolverFactory;
	
	/**
	 * Repeated loops count. Reset for every processed view. 
	 */
	int loopsCount;
	
	/* (non-Javadoc)
	 * @see org.apache.uima.analysis_component.CasAnnotator_ImplBase#process(org.apache.uima.cas.CAS)
	 */
	public void process(CAS cas) throws AnalysisEngineProcessException {
		
		// With no sofa names the whole CAS is handled as one view. Otherwise every view of each
		// named sofa is processed in turn.
		String[] sofaNames = globalConfig.getSofaNames();
		if (sofaNames!=null) {
			for (int i=0;i<sofaNames.length;i++) {
				Iterator<?> vItr = cas.getViewIterator(sofaNames[i]);
				while(vItr.hasNext()) {
					perform((CAS)vItr.next());
				}
			}
		} else {
			perform(cas);
		}
	}
	
	private void perform(CAS tCAS) throws AnalysisEngineProcessException {
		logger.log(Level.CONFIG, Messages.getMessage("annotator.process_start")); //$NON-NLS-1$
		// The backward-jump budget applies to one view and is shared by all resources of that
		// language.
		loopsCount=0;
		
		String lang = tCAS.getDocumentLanguage();
		JFSTResource[] jfsts = languageResources.get(lang);
		if(jfsts == null ) {
			jfsts = initializeJFSTResourcesForLang(lang);
			languageResources.put(lang, jfsts);
		}

		MixedTypeSetSubIterator mixIt = new MixedTypeSetSubIterator();
		
		for(JFSTResource jfst : jfsts) {
			// Levels start at 0. The next level depends on whether the current one fired rules,
			// and the loop ends once the level leaves 0..fstMaxLevel-1.
			for (int i = 0 ; 
					i >= 0 && i < jfst.fstMaxLevel ; 
					i = getNextCascadeLevel(jfst.cascadeLevelTransitions,i,jfst.cascade[i].getRuleFiringsCount() > 0)) {
				try {
					jfst.cascade[i].process(tCAS,mixIt);
				} catch(AnnotatorProcessException e) {
					throw new AnalysisEngineProcessException(e);
				}
				logger.log(Level.CONFIG, Messages.getFormattedMessage("config.rule_firing", new Object[]{new Integer(i),jfst.cascade[i].getComponentId(),new Long(jfst.cascade[i].getRuleFiringsCount())})); //$NON-NLS-1$
			}
		}
		
		logger.log(Level.CONFIG, Messages.getMessage("annotator.process_end")); //$NON-NLS-1$
	}

	private JFSTResource[] initializeJFSTResourcesForLang(String lang)
		throws JFSTAEProcessException {
		logger.log(Level.CONFIG,Messages.getMessage("annotator.array_of_jfst_initialize_start")); //$NON-NLS-1$
		
		// Lookup order is the language itself, then "default", then no rules at all.
		URI[] _uris = getResourceURIs(lang);
		if (_uris == null || _uris.length == 0) {
			logger.log(Level.WARNING, Messages.getMessage("error.compiled_rules.load"), new Object[]{lang}); //$NON-NLS-1$
			_uris = getResourceURIs("default");
			if (_uris!=null) {
				logger.log(Level.INFO, Messages.getMessage("info.use_default_rule"), new Object[]{lang}); //$NON-NLS-1$
			}
		}
		
		if (_uris == null || _uris.length == 0) {
			logger.log(Level.INFO, Messages.getMessage("info.use_empty_rule"), new Object[]{lang}); //$NON-NLS-1$

			return new JFSTResource[0];
		}
		
		//Now, for every URI, compose the JFST resource object
		ResourceCreatorFactory creatorFactory =
			new ResourceCreatorFactory(
					mTypeSystem, 
					globalConfig,
					lang,
					typeResolverFactory,
					logger);
		
		String maxGrammarRuleFile = globalConfig.getMaxGrammarRuleFile();
		List<JFSTResource> units = new ArrayList<JFSTResource>();
		
		int length = _uris.length;
		// Only a single non-null URI with no maximum rule file uses the some-cascades creator. A
		// lone null URI falls through to the loop and throws.
		if(length == 1 && (_uris[0] != null) && maxGrammarRuleFile == null) {
			// A single resource and no maximum rule file
			ResourceCreator resourceCreator = 
				creatorFactory.getCreatorWhenRunningSomeCascades(_uris[0]);
				JFSTResource resource = resourceCreator.createResource();
				units.add(resource);
		} else {
			// Several resources, cut off at the maximum rule file if it is found
			for(int i = 0 ; i < length ; i++) {
				if (_uris[i] == null) {
					throw new JFSTAEProcessException(BUNDLE_NAME, "error.compiled_rules.load",new Object[]{lang});
				}
				ResourceCreator resourceCreator;
				// The matching file uses the some-cascades creator and every later URI is dropped.
				// Earlier files run all cascades.
				if(isResouceTheMaxRuleFile(maxGrammarRuleFile, _uris[i])) {
					resourceCreator = 
						creatorFactory.getCreatorWhenRunningSomeCascades(_uris[i]);
					JFSTResource resource = resourceCreator.createResource();
					units.add(resource);
					break;
				} else {
					resourceCreator = creatorFactory.getCreatorWhenRunningAllCascades(_uris[i]);
					JFSTResource resource = resourceCreator.createResource();
					units.add(resource);
				}
			}
		}
		
		logger.log(Level.CONFIG,Messages.getMessage("annotator.array_of_jfst_initialize_start")); //$NON-NLS-1$
		return units.toArray(new JFSTResource[units.size()]);
	}

	/*
	 * True, if the resource is the file with the name
	 * given as the maximum grammar rule file,
	 * thus the maximum level cascade is the level defined in that resource
	 * and the subsequent resources should be ignored.
	 */
	private boolean isResouceTheMaxRuleFile(
			String maxGrammarRuleFile, 
			URI resourceUri) {
		// This is a suffix match on the URI text, e.g. "file:/rules/en/main.jfst" matches
		// "main.jfst". A null or empty name never matches.
		return maxGrammarRuleFile != null 
			&& maxGrammarRuleFile.length() > 0
			&& resourceUri.toString().endsWith(maxGrammarRuleFile);
	}

	/**
	 * Returns the next cascade level to be processed. 
	 * Assumption is that cascade 0 is always there.
	 * Finds next positive level to be processed,
	 * in the manner that prevents infinite loop  
	 * @param cascadeLevelTransitions per level array, always contains next level
	 * @param processedLevel last processed level
	 * @param rulesFired true if last level fired some rules
	 * @return next fst cascade level to process
	 * @throws JFSTAEProcessException 
	 */
	private int getNextCascadeLevel(int[] cascadeLevelTransitions, int processedLevel,boolean rulesFired) throws JFSTAEProcessException {
		
		LoopConfig loopConfig = globalConfig.getLoopConfig();
		int loopIncrement = loopConfig.getLoopIncrement();
		int maxLoopsCount = loopConfig.getMaxLoopsCount();
		boolean shouldThrowException = loopConfig.isExceptionThrown();
		
		//Find next level in the table
		int next=cascadeLevelTransitions[processedLevel];
		
		// A table jump is taken only after rules fired, otherwise the level always advances by
		// one. Forward jumps cost nothing from the loop budget.
		if (!rulesFired || next==processedLevel+1) {
			//If no rules fired or next is just next, skipping next level checks
			return processedLevel+1;
		}

		
		// Each jump to the same or an earlier level costs loopIncrement. E.g. with increment 1 and
		// maximum 10, the eleventh backward jump either throws or becomes processedLevel+1.
		if (next <= processedLevel) {
			loopsCount+=loopIncrement;
			if (loopsCount>maxLoopsCount) {
				// break the loop in one way or another
				if (shouldThrowException ) {
					throw new JFSTAEProcessException(
							"com.ibm.talent.jfst.Fst_Annotator_Messages",
							"error.loop.count.exceeded",
							new Object[]{Integer.valueOf(maxLoopsCount)});
				}
				logger.log(Level.CONFIG, 
						Messages.getFormattedMessage(
								"info.loop_broken", //$NON-NLS-1$
								next));
				return processedLevel+1;
			}
		}
		
		logger.log(Level.CONFIG, 
				Messages.getFormattedMessage(
						"info.cascade_level", //$NON-NLS-1$
						new Object[]{new Integer(next)}));
		return next;
	}

	/* (non-Javadoc)
	 * @see org.apache.uima.analysis_component.CasAnnotator_ImplBase#initialize(org.apache.uima.UimaContext)
	 */
	public void initialize(UimaContext context)
		throws ResourceInitializationException {	
		super.initialize(context);
		logger = context.getLogger();

		//Print version info
		logger.log(Level.CONFIG, Messages.getMessage("annotator.initialize_start")); //$NON-NLS-1$
		logger.log(Level.FINE, Messages.getFormattedMessage("info.uima_version", new Object[]{UIMAFramework.getVersionString()}));  //$NON-NLS-1$
		logger.log(Level.FINE, Messages.getFormattedMessage("info.jfst_version", new Object[]{"7.2"}));  //$NON-NLS-1$
		if (VERBOSE) {
			System.out.println(Messages.getFormattedMessage("info.uima_version", new Object[]{UIMAFramework.getVersionString()}));  //$NON-NLS-1$
			System.out.println(Messages.getFormattedMessage("info.jfst_version", new Object[]{"7.2"}));  //$NON-NLS-1$
		}
		
		//Initialize annotator values from config
		globalConfig = new GlobalConfig(context, logger);
		// typeSystemInit calls this factory, so it must be created here first.
		typeResolverFactory = new TypeResolverFactory(globalConfig);

		logger.log(Level.CONFIG, Messages.getMessage("annotator.initialize_end")); //$NON-NLS-1$
	}
	

	/* (non-Javadoc)
	 * @see org.apache.uima.analysis_component.CasAnnotator_ImplBase#typeSystemInit(org.apache.uima.cas.TypeSystem)
	 */
	public void typeSystemInit(TypeSystem aTypeSystem) {
		logger.log(Level.CONFIG, Messages.getMessage("annotator.typesysteminit_start")); //$NON-NLS-1$

		
		// Cached rules were built against the previous type system, so they must be rebuilt.
		mTypeSystem = aTypeSystem;
		typeResolverFactory.setCurrentTypeSystem(mTypeSystem);
		languageResources.clear();
		
		logger.log(Level.CONFIG, Messages.getMessage("annotator.typesysteminit_end")); //$NON-NLS-1$
	}

	private URI[] getResourceURIsFromFileLanguageResource(String lang) {
		try {
			// An access failure gives null, so getResourceURIs falls back to the custom rule
			// resource.
			URI uri = getContext().getResourceURI("Cascade",new String[]{lang});
			return uri == null ? null : new URI[] { uri };
		} catch(ResourceAccessException e) {
			return null; 			
		}
	}

	private URI[] getResourceURIsFromCustomRuleResource(String lang) {
		URI[] uris = null;
		// Any lookup or URI error leaves null, which is treated as no rules for this language.
		try {
			ExplicitlyDefinedRuleResources resources = 
				(ExplicitlyDefinedRuleResources)getContext().getResourceObject("Cascade");
			uris = resources.getURIs(lang);
		} catch(ResourceAccessException e) {
			
		} catch(MalformedURLException e) {
			
		} catch(URISyntaxException e) {

		}
		
		return uris;
	}

	private URI[] getResourceURIs(String lang) {
		URI[] uris = getResourceURIsFromFileLanguageResource(lang);
		// Only null triggers the fallback. The first lookup returns either null or exactly one
		// URI.
		return uris == null 
			? getResourceURIsFromCustomRuleResource(lang)
			: uris;
	}

	/**
	 * An unset parameter gives defaultValue. A value that is set must be a Boolean.
	 */
	protected static boolean secureGetConfigParameterValue(UimaContext context, String param, boolean defaultValue) {
		Boolean v = (Boolean)context.getConfigParameterValue(param);
		if (v!=null) return v.booleanValue();
		else return defaultValue;
	}
	
}

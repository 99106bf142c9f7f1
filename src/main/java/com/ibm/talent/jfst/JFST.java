package com.ibm.talent.jfst;

import com.ibm.dltj.util.Utils;
import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTElementFactory;
import com.ibm.talent.fstSymbols.FSTRunTimeException;
import com.ibm.talent.fstSymbols.MSymbol;
import com.ibm.talent.fstSymbols.SymbolCompiler;
import com.ibm.talent.fstSymbols.TSymbol;
import com.ibm.talent.fstSymbols.VSymbol;
import com.ibm.talent.fstVariables.Variable;
import com.ibm.talent.jfst.type.TypeResolver;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.uima.UIMAException;
import org.apache.uima.analysis_engine.annotator.AnnotatorInitializationException;
import org.apache.uima.analysis_engine.annotator.AnnotatorProcessException;
import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.cas.admin.FSIndexRepositoryMgr;
import org.apache.uima.cas.admin.LinearTypeOrder;
import org.apache.uima.cas.impl.LowLevelTypeSystem;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

/**
 * This class is responsible to run the actual Fast Scanner processing.
 */
final class JFST {

	/**
	 * Specifies that no action is taken if the annotated text is longer 
	 * than the configured maximum.
	 */
	private static final int LONG_TEXT_ACTION_NONE = 0;	
	/**
	 * Specifies that no grammar is fired against that annotation but 
	 * grammar execution continues on the next annotation.
	 */
	private static final int LONG_TEXT_ACTION_SKIP = 1;
	/**
	 * Specifies that only the first rule satisfied by the text belonging
	 * to the current scan annotation is fired.
	 */
	private static final int LONG_TEXT_ACTION_FIRST_MATCH = 2;
        
        /**
         * Read once when the class loads; only the value "1" turns verbose output on.
         */
        private static final boolean VERBOSE = "1".equals(System.getProperty("JFST.VERBOSE"));

        /**
         * Names of special variables the grammar may declare; only the declared ones are set.
         */
        private static final String DOCUMENT_VAR_NAME = "$_document";
        private static final String PARAGRAPH_VAR_NAME = "$_paragraph";
        private static final String SENTENCE_VAR_NAME = "$_sentence";

	private long mStartTime;
	/**
	 * A negative maxTime disables the timeout check.
	 */
	private long maxTime = -1;

	private long countLoops = 0;
	private long rule_firings_count = 0;
	private int grammarNumber = 0;
        private final StateTransitionTable stateTransitionTable;
        private MixedTypeSetSubIterator mixIt;// if this is null JFST will create a new MixedTypeSetSubIterator when process()
                                               // is called, but only the one.
	private final DoubleStack dStack;
	private final List<Type> boundaryTypes;
	private final TypeSystem typeSystem;
	/**
	 * Matches kept for the current traversal; they are transduced and cleared in
	 * finalizeTraversal.
	 */
	private final ArrayList<DoubleStack> matchBranches;
	private final String fileName;
	private final Type[] scanFilter;
	private final Transition initialTransition;
	private final RuleFiringsLog ruleFiringsLog;
	private final Logger logger;
        private final VariablePool variables;
	private final ArrayList<AnnotationFS> pendingAnnotations;
	private final ArrayList<AnnotationFS> pendingDeletions;
	private final String componentId;
	private final String idFeature;

	private Type longTextBoundaryAnno = null;
	private Type longTextCountUnit = null;
	private Type rootAnnoType = null;
	private int longTextMaxLength = 0;
	private int longTextAction = LONG_TEXT_ACTION_NONE; // original behavior.

	// For verbose logging support
	private final int [] countPrestored;
	private final int matchRegime;
	private final int advance;

	final MSymbol [] focusSymbols;

	final JFSTFilter filter;


        private final List<SpecialVarSetter> specialVars;
        
        // Ambiguity class support, priority/class
        private int [] type_priority = null;
        private int [] type_classes  = null;

	private static final String BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages";


	/**
	 * Returns the copyright message from the current runtime version.
	 * 
	 * @return the copyright string for this release
	 */
	static String getCopyright()
        {
            return "\n\n(C) Copyright Example Corp. 2007, 2010.\n\n";
        }

	/**
	 * Creates the JFST from the given configuration. It loads the state
	 * transition table and the optional filter.
	 *
	 * @param config	The configuration holding the transition table,
	 *					type system, logger and long text parameters
	 *
	 * @throws JFSTAnnotatorInitializationException
	 * 				If unable to create the environment for 
	 *             transduction for any reason.
	 */

	public JFST(JFSTConfig config) throws 
		AnnotatorInitializationException {
		fileName = config.getFileName();
		matchBranches = new ArrayList<DoubleStack>();
		pendingDeletions = new ArrayList<AnnotationFS>();
		pendingAnnotations = new ArrayList<AnnotationFS>();
                variables = config.getFstElementFactory().getVariables();
		dStack = new DoubleStack();
		this.typeSystem = config.getTypeSystem();
		this.logger = config.getLogger();
		RuleFiringsLog rflog;
		if (logger.isLoggable(Level.FINE))
			rflog = new DefaultRuleFiringsLog(logger);
		else
			rflog = null;
		// ruleFiringsLog is null when FINE logging is off and the type system has no RuleFired
		// type.
		this.ruleFiringsLog = AnnotationRuleFiringsLog.create(rflog, typeSystem, this);

		idFeature = config.getIdFeature();
		rootAnnoType = typeSystem.getType("uima.tcas.Annotation");

		BufferedReader reader = config.getFileReader();
		StateTransitionTableLoader loader = config.getTransitionTableLoader();

		this.stateTransitionTable =
			loader.loadTable(this.fileName,reader);

		this.componentId = this.stateTransitionTable.getComponentId();
		this.initialTransition = this.stateTransitionTable.getInitialTransition();
		MSymbol [] localFocusSymbols = this.stateTransitionTable.getFocusSymbols();
		MSymbol [] globalFocusSymbols = config.getGlobalFocusSymbols();
		this.focusSymbols = mergeLocalAndGlobalFocusSymbols(globalFocusSymbols,
				localFocusSymbols);
		
		if (VERBOSE)
			// only bother with allocating this if we are in verbose mode
			this.countPrestored = new int[this.stateTransitionTable.getNumSymbols()];
		else
			this.countPrestored = null;

		this.scanFilter = computeScanFilter(stateTransitionTable,typeSystem);
		logger.log(Level.FINER, Messages.getFormattedMessage("info.scan_filter",
				this.scanFilter));
		this.boundaryTypes = this.stateTransitionTable.getBoundarySymbols();
		this.matchRegime = this.stateTransitionTable.getMatchRegime();
		this.advance = this.stateTransitionTable.getAdvance();

		this.specialVars = initSpecialVarMap(this.typeSystem);

		// At least one boundary type is required, because scans run only over boundary
		// annotations.
		if (boundaryTypes == null || boundaryTypes.size() < 1)
			throw new JFSTAnnotatorInitializationException(
					BUNDLE_NAME,
					"no_boundary_types", new Object[] {this.fileName});

		maxTime = -1;

            String longTextParameters = config.getLongTextParameters();

		// parse the long text parameters, if they are specified
		processLongTextParameters(longTextParameters);

		// The filter is built last because it takes the loaded transition table.
		this.filter = createFilterIfPresent(config);
	}

        /**
         * The scan filter types are the FS types of each table symbol's MSymbol, in symbol order.
         * The iterator rereads the symbol array on every call and ignores remove.
         */
        private Type[] computeScanFilter(final StateTransitionTable stt,
                                         TypeSystem ts)
        {

		Iterable<Type> types = new Iterable<Type>()
		{
			public Iterator<Type> iterator()
			{
				return new Iterator<Type>()
				{
					int index = 0;
					public boolean hasNext()
					{
						return index < stt.getSymbols().length;
					}

					public Type next()
					{
						return stt.getSymbols()[index++].getMSymbol().getFSType();
					}

					public void remove()
					{
					}

				};
			}

		};
		return TypeSetSubIterator.computeScanFilter(types, ts);
        }


	/**
	 * Returns null when the config has no filter stream; any failure while building the filter
	 * becomes could_not_load_fst.
	 */
	private JFSTFilter createFilterIfPresent(JFSTConfig config) throws AnnotatorInitializationException
	{
		JFSTFilter _filter = null;

                InputStream filterStream = config.getFilterStream();
                if (filterStream != null)
		{
			try 
			{
                            TypeResolver typeResolver = config.getTypeResolver();
                            _filter = new JFSTFilter(filterStream,
					typeResolver,this.typeSystem,this.stateTransitionTable);
			}
			catch (Exception e1) {
				throw new JFSTAnnotatorInitializationException(
						BUNDLE_NAME,
						"could_not_load_fst",
						new Object[] {this.fileName});
			}
		}
		return _filter;
	}

	/**
	 * Creates the JFST and loads the state transition table, either from a
	 * URL or from the given jar. A filter file with the same base name and
	 * the extension ".flt" is loaded if present.
	 *
	 * @param _fileName				The name of the transition table file
	 * @param _typeSystem			The uima type system
	 * @param _idFeature 			The name of the (optional) id feature set
	 * @param _symCompiler            The symbol compiler. Used to make symbols from 
	 *                              the symbol names specified in the state transition 
	 *                              table file.
	 * @param _factory              The element factory. Used to make concrete 
	 *                              instances of symbols.
	 * @param _longTextParameters Longest text parameters
	 * @param globalFocusSymbols      Global focus symbols
	 * 
	 * @throws JFSTAnnotatorInitializationException
	 * 				If unable to create the environment for 
	 *             transduction for any reason.
	 */

    public JFST(String _fileName, TypeSystem _typeSystem, String _idFeature,
            SymbolCompiler _symCompiler, FSTElementFactory _factory,
            String _longTextParameters, MSymbol[] globalFocusSymbols,
            TypeResolver _typeResolver, Logger _logger, JarFile _jar)
            throws AnnotatorInitializationException {
        fileName = _fileName;
        matchBranches = new ArrayList<DoubleStack>();
        pendingDeletions = new ArrayList<AnnotationFS>();
        pendingAnnotations = new ArrayList<AnnotationFS>();
        variables = _factory.getVariables();
        dStack = new DoubleStack();
        JFSTFilter _filter = null;
        this.typeSystem = _typeSystem;
        this.logger = _logger;

        RuleFiringsLog rflog;
        if (logger.isLoggable(Level.FINE))
            rflog = new DefaultRuleFiringsLog(logger);
        else
            rflog = null;
        this.ruleFiringsLog = AnnotationRuleFiringsLog.create(rflog,
                _typeSystem, this);

        this.idFeature = _idFeature;

        this.stateTransitionTable = new StateTransitionTable(logger);
        rootAnnoType = _typeSystem.getType("uima.tcas.Annotation");

        InputStream filterStream = null;
        try {
            BufferedReader reader = null;
            // The filter file shares the base name, with extension .flt. "rules.fst" gives
            // "rules.flt", and a name without a dot gets ".flt" appended.
            int dotpos = fileName.lastIndexOf('.');

            if (dotpos == -1)
                dotpos = fileName.length();

            String filterName = fileName.substring(0, dotpos) + ".flt";
            if (_jar == null) {
                // Without a jar, the file name is opened as a URL.
                URL fileURL = new URL(fileName);
                reader = new BufferedReader(new InputStreamReader(fileURL
                        .openStream(), "UTF-8"));
                try {
                    URL filterURL = new URL(filterName);
                    // Only FileNotFoundException means there is no filter; any other failure
                    // opening it aborts loading.
                    filterStream = filterURL.openStream();
                } catch (FileNotFoundException e) {
                    // this is okay, just no filter file present
                }
            } else {
                JarEntry je = _jar.getJarEntry(fileName);
                if (je == null)
                    throw new JFSTAnnotatorInitializationException(
                        BUNDLE_NAME, "error.fst.not.found",
                                new Object[] {fileName});
                reader = new BufferedReader(new InputStreamReader(_jar
                        .getInputStream(je), "UTF8"));
                // In a jar, a missing filter entry means there is no filter.
                JarEntry jf = _jar.getJarEntry(filterName);
                if (jf != null)
                    filterStream = _jar.getInputStream(jf);
            }

            // UIMA exceptions from loading keep their message and cause; every other failure is
            // reported as could_not_load_fst.
            this.componentId = this.stateTransitionTable.load(this.fileName,
                    reader, _symCompiler, _typeResolver);

            this.initialTransition = this.stateTransitionTable
                    .getInitialTransition();
        } catch (UIMAException e) {
            throw new JFSTAnnotatorInitializationException(
                    BUNDLE_NAME, "error.load.fst",
                    new Object[] {fileName,
                        e.getLocalizedMessage()},e);

        } catch (Exception e1) {
            throw new JFSTAnnotatorInitializationException(
                            BUNDLE_NAME, "could_not_load_fst",
                            new Object[] {fileName});
        }

        MSymbol[] localFocusSymbols = this.stateTransitionTable
                .getFocusSymbols();
        this.focusSymbols = mergeLocalAndGlobalFocusSymbols(globalFocusSymbols,
                localFocusSymbols);
        
        if (VERBOSE)
        	// only bother with allocating this if we are in verbose mode
        	this.countPrestored = new int[this.stateTransitionTable.getNumSymbols()];
        else
        	this.countPrestored = null;

		Iterable<Type> types = new Iterable<Type>()
		{
			public Iterator<Type> iterator()
			{
				return new Iterator<Type>()
				{
					int index = 0;
					public boolean hasNext()
					{
						return index < stateTransitionTable.getSymbols().length;
					}

					public Type next()
					{
						return stateTransitionTable.getSymbols()[index++].getMSymbol().getFSType();
					}

					public void remove()
					{
					}

				};
			}

		};

		this.scanFilter = TypeSetSubIterator.computeScanFilter(types, _typeSystem);
		logger.log(Level.FINER, Messages.getFormattedMessage("info.scan_filter",
				this.scanFilter));

        this.boundaryTypes = this.stateTransitionTable.getBoundarySymbols();
        this.matchRegime = this.stateTransitionTable.getMatchRegime();
        this.advance = this.stateTransitionTable.getAdvance();
        this.specialVars = initSpecialVarMap(this.typeSystem);

        // At least one boundary type is required, because scans run only over boundary
        // annotations.
        if (boundaryTypes == null || boundaryTypes.size() < 1)
            throw new JFSTAnnotatorInitializationException(
                    BUNDLE_NAME, "no_boundary_types",
                            new Object[] {fileName});

        maxTime = -1;

        // parse the long text parameters, if they are specified
        processLongTextParameters(_longTextParameters);
        // The filter is built last because it takes the loaded transition table.
        if (filterStream != null) {
            try {
                _filter = new JFSTFilter(filterStream, _typeResolver,
                        this.typeSystem, this.stateTransitionTable);
            } catch (Exception e1) {
                throw new JFSTAnnotatorInitializationException(
                        BUNDLE_NAME, "could_not_load_fst",
                        new Object[] {fileName});
            }
        }
        this.filter = _filter;
    }

	/**
	 * Global symbols come first, then local ones. If either side is null or empty, the other array
	 * itself is returned, not a copy. Example: 2 global and 3 local symbols give 5 entries, with
	 * the local ones at indexes 2 to 4.
	 */
	private MSymbol[] mergeLocalAndGlobalFocusSymbols(
			MSymbol[] globalFocusSymbols, MSymbol[] localFocusSymbols) {

            MSymbol[] mergedFocusSymbols;

		if(localFocusSymbols == null || localFocusSymbols.length == 0 )
		{
            mergedFocusSymbols = globalFocusSymbols;
		}
		else
		{
			if(globalFocusSymbols == null || globalFocusSymbols.length == 0)
			{
                mergedFocusSymbols = localFocusSymbols;
			}
			else
			{
				int fsl = globalFocusSymbols.length;
				int lfsl = localFocusSymbols.length;
                mergedFocusSymbols = new MSymbol[fsl + lfsl];
                System.arraycopy(globalFocusSymbols, 0, mergedFocusSymbols, 0,
                        fsl);
                System.arraycopy(localFocusSymbols, 0, mergedFocusSymbols, fsl,
                        lfsl);
			}
		}
        return mergedFocusSymbols;
    }

	/**
	 * Parses the comma separated long text parameters: maximum length,
	 * count unit, boundary type and action.
	 *
	 * @param _longTextParameters
	 * @throws JFSTAnnotatorInitializationException
	 */
	private void processLongTextParameters(String _longTextParameters)
			throws JFSTAnnotatorInitializationException {
		// The format is "max,unit,boundary,action", e.g. "1000,characters,boundary,skip". Tokens
		// are trimmed, and StringTokenizer skips empty fields, so in "1000,,x" x becomes the
		// second token. Tokens after the fourth are ignored, and an action other than skip or
		// firstMatch leaves the action at none. A null or empty string changes nothing.
		if (_longTextParameters != null 
				&& _longTextParameters.length() > 0)
		{
			logger.log(Level.FINE,
			Messages.getFormattedMessage("config.long_text_parm",
					_longTextParameters));
			if(VERBOSE) 
				System.out.println(
						Messages.getFormattedMessage("config.long_text_parm",
								_longTextParameters));
			StringTokenizer tokenizer = new StringTokenizer(
					_longTextParameters, ",");
			int countTokens = 0;
			while(tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken().trim();
				countTokens++;
				switch(countTokens)
				{
				case 1:
					// maximum length
					try 
					{
						longTextMaxLength = Integer.parseInt(token);
						logger.log(Level.FINE,
						Messages.getFormattedMessage("info.long_text_max_length",
								longTextMaxLength));
						if(VERBOSE)
							System.out.println(
							Messages.getFormattedMessage("info.long_text_max_length",
									longTextMaxLength));
					}
					catch (Exception e) {
						throw new JFSTAnnotatorInitializationException(
								BUNDLE_NAME, 
								"invalid_long_text_maximum", 
								new Object[] {token});
					}
					break;
				case 2:
					// characters or annotation name
					if(token.equals("characters"))
					{
						logger.log(Level.FINE,
						Messages.getFormattedMessage("info.long_text_count_unit",
								longTextCountUnit));
						if(VERBOSE)
							System.out.println(
							Messages.getFormattedMessage("info.long_text_count_unit",
									longTextCountUnit));
						longTextCountUnit = null;
					}
					else
					{
						// A name not in the type system yields null and is rejected below.
						longTextCountUnit = typeSystem
								.getType(token);
						logger.log(Level.FINE,
						Messages.getFormattedMessage("info.long_text_count_unit",
								longTextCountUnit));
						if(VERBOSE)
							System.out.println(
							Messages.getFormattedMessage("info.long_text_count_unit",
									longTextCountUnit));
						
						if(longTextCountUnit == null)
							throw new JFSTAnnotatorInitializationException(
									BUNDLE_NAME, 
									"invalid_long_text_count_unit", 
									new Object[] {token});
					}
					break;
				case 3:
					// boundary
					if(token.equals("boundary"))
					{
						// "boundary" applies the limit to every boundary type.
						longTextBoundaryAnno = null;
						logger.log(Level.FINE,
						Messages.getFormattedMessage("info.boundary_action_token",
								token));
						if(VERBOSE)
							System.out.println(
							Messages.getFormattedMessage("info.boundary_action_token",
									token));
					}
					else
					{
						longTextBoundaryAnno = typeSystem
								.getType(token);
						if(longTextBoundaryAnno == null)
							throw new JFSTAnnotatorInitializationException(
									BUNDLE_NAME, 
									"invalid_long_text_boundary_name", 
									new Object[] {token});
					}
					break;
				case 4:
					// action
					if(token.equalsIgnoreCase("skip"))
					{
						longTextAction = LONG_TEXT_ACTION_SKIP;
						logger.log(Level.FINE,
						Messages.getMessage("info.skip_action"));
						if(VERBOSE)
							System.out.println(Messages.getMessage("info.skip_action"));
					}
					else if(token.equalsIgnoreCase("firstMatch"))
					{
						longTextAction = LONG_TEXT_ACTION_FIRST_MATCH;
						logger.log(Level.FINE,
						Messages.getMessage("info.firstmatch_action"));
						if(VERBOSE)
							System.out.println(Messages.getMessage("info.firstmatch_action"));
					}
				}
			}

		}
	}
    
        /**
         * priority maps a type code to its position in the default linear type order, and pclass
         * maps a position to an ambiguity class. Without any list, each position p is in its own
         * class p+1. This is computed once per JFST, on the first process call, and later CASes
         * reuse the arrays.
         */
        private void computeTypePriorityClasses(CAS tcas, List<List<Type>> classes) throws AnnotatorProcessException
        {

            FSIndexRepositoryMgr IRMgr = (FSIndexRepositoryMgr) tcas.getIndexRepository();

            LinearTypeOrder lto = IRMgr.getDefaultTypeOrder();

            int[] order = lto.getOrder();

            LowLevelTypeSystem type_system = tcas.getLowLevelCAS().ll_getTypeSystem();

            int ll = order.length;

            int[] priority = new int[ll+1];
            int[] pclass = new int[ll+1];

            for(int i=0;i<ll;i++)
            {
                priority[order[i]] = i;
                pclass[i] = i+1;// default for type without ambig class
            }

            // make sure that undefined types default to lowest priority
            pclass[ll] = ll+1;


            if(classes != null)
            {
                for(List<Type> list : classes)
                {
                    // An empty list leaves low above high, so it assigns nothing.
                    int high = -1;
                    int low =  Integer.MAX_VALUE - 1;

                    for(Type t : list)
                    {
                        int type = type_system.ll_getCodeForType(t);
                        // A list spans from the lowest to the highest position of its types. Every
                        // position in that span, including types the list does not name, gets
                        // class high+1. Example: positions 3 and 5 give positions 3, 4 and 5 the
                        // class 6.
                        low = Math.min(low,priority[type]);
                        high = Math.max(high,priority[type]);
                    }
                    high++;
                    for(int pri=low;pri<high;pri++)
                    {
                        // A position already moved out of its default class belongs to another
                        // list, so overlapping spans are rejected.
                        if(pclass[pri] != (pri+1))
                        {
                                throw new AnnotatorProcessException(BUNDLE_NAME,"error.conflict.ambig.list",new Object[] {type_system.ll_getTypeForCode(order[pri]).getName()});
                        }
                        if(VERBOSE)
                            System.out.println("Type "+type_system.ll_getTypeForCode(order[pri]).getName()+" in ambiguity class "+high);
                        pclass[pri] = high;
                    }

                }
            }

            this.type_priority = priority;
            this.type_classes  = pclass;
        }


	/**
	 * process is normally called by JFSTAnnotator's process() method. A single call of 
         * process() runs the filter session over every "scan annotation". Scan
         * annotations are defined by the boundary anchors in the grammar file. 
         *
         * Debug output is printed if the JFST.VERBOSE system property is "1".
	 *
	 * @param _tcas			CAS to be transduced.
         * @param _mixIt		A MixedTypeSetSubIterator object which is 
         *                              reset for this CAS. If a null value is passed in, a
         *                              MixedTypeSetSubIterator is created.
	 * @return	The number of times a scan is restarted (the 
	 *                      number of times the start state of the FST is reached).
	 * @throws AnnotatorProcessException
         * 			        Thrown to indicate a conflict in the ambiguity classes
	 */
	public long process(CAS _tcas, MixedTypeSetSubIterator _mixIt)
	throws AnnotatorProcessException
	{
		if(VERBOSE)
			System.out.println("\n *** Cascade level *** "+
					this.getGrammarNumber());
		mixIt = _mixIt; // you can get access to this via the traverseBranch method
		int fIndex = 0;

		this.countLoops = 0; // number of times the initial state was reached, starting a new "run"
		rule_firings_count = 0;

                // Variables are cleared first, then the document variable and the special
                // variables are set for this CAS.
                variables.clearVariable();
                Variable docVar = variables.get(DOCUMENT_VAR_NAME);
                if(docVar !=null)
                    docVar.setValue(_tcas.getDocumentAnnotation());


                for(SpecialVarSetter setter : specialVars)
                {
                    setter.reset(_tcas);
                }

		if (mixIt==null) {
			mixIt = new MixedTypeSetSubIterator();
		}
                /*
                 *  Compute scheme for priority among ambiguous types
                 */
                if(type_priority == null)
                	computeTypePriorityClasses(_tcas,stateTransitionTable.grabAmbiguousTypeNames());

                // The priority arrays must exist before this call, which takes them.
                mixIt.resetScanFilter(_tcas,scanFilter,type_priority,type_classes);

		// if there are no focus types then run process0
		// which performs an entire (single) pass through of
		// the CAS
		if (focusSymbols != null && focusSymbols.length != 0)
		{
                    // Focus symbols nest: each matching annotation of the first focus type is
                    // narrowed by the next focus type inside it. Only the last level runs
                    // process0. Without focus symbols, one pass covers the whole CAS.
                    FSIterator<AnnotationFS> itFocus = _tcas.getAnnotationIndex(focusSymbols[fIndex].getFSType()).iterator();

                    itFocus.moveToFirst();
                    while (itFocus.isValid())
                    {
                            // test for match
                            boolean focusMatch = focusSymbols[fIndex].test((FeatureStructure) itFocus.get());

                            // if match --> downward recursion
                            if (focusMatch)
                            {
                                    // if we have more focus symbols to process
                                    // continue downward recursion
                                    if(focusSymbols.length > (fIndex+1))
                                        process1(_tcas, itFocus.get(), fIndex);

                                    // process the fst for the current focus
                                    // annotation
                                    else
                                        process0(_tcas, itFocus.get());
                            }

                            // process next focus annotation
                            itFocus.moveToNext();
                    }
		}
		else
			process0(_tcas, null);

		if(VERBOSE)
		{
			System.out.println("\nPrestored Counts: ");

			// countPrestored is allocated only when VERBOSE is set, the same condition that guards
			// this loop.
			for(int i = 0; i < this.countPrestored.length; i++)
				System.out.println("Symbol Number["+i+"]: "+
						this.countPrestored[i]);
		}
		// countLoops is incremented by startTraversal once per traversal started during this call.
		return this.countLoops;
	}

	/**
	 * This method is responsible to process focus type given the focus annotation
     * and focus annotation index 
	 *
	 * @param _tcas  TCAS to be transduced
	 * @param _focusAnno The focus annotation that satisfies the focus condition
	 * @param _fIndex The index of the focus annotation
	 */
	private void process1(CAS _tcas, AnnotationFS _focusAnno, int _fIndex)
	throws AnnotatorProcessException
	{
		logger.log(Level.FINEST, Messages.getFormattedMessage(
			"info.process1.focus_annotation",
			new Object[] {Integer.valueOf(_fIndex),
			_focusAnno.getType().getName(),
			Integer.valueOf(_focusAnno.getBegin()),
			Integer.valueOf(_focusAnno.getEnd())}));

		// get the next focus index
		_fIndex++;

                // moveTo places the iterator at the first annotation not before the outer focus
                // annotation in index order. The loop stops at the first annotation beginning at
                // or after the outer end, so annotations that start inside it but run past its end
                // are still included.
                FSIterator<AnnotationFS> itFocus = _tcas.getAnnotationIndex(focusSymbols[_fIndex].getFSType()).iterator();

		// move to the given focus annotation
		itFocus.moveTo(_focusAnno);

		// run through the fst iterator and search for matches 
		// within the boundary of the given focus annotation
		while (itFocus.isValid() && itFocus.get()
				.getBegin() < _focusAnno.getEnd())
		{
			boolean focusMatch = focusSymbols[_fIndex].test((FeatureStructure) itFocus.get());

			if (focusMatch)
			{
				if(focusSymbols.length > (_fIndex+1))
					process1(_tcas, itFocus.get(), _fIndex);
				else
					process0(_tcas, itFocus.get());
			}

			itFocus.moveToNext();
		}

	}

	/**
	 * This method iterates over the scan annotations (which are of the 
         * boundary types defined in this JFST) and runs the filter session
         * on each of them. Afterwards the pending annotations are added to
         * and the pending deletions removed from the index repository.
	 *
	 * @param _tcas TCAS to be transduced
	 * @param _focusAnno Focus annotation
	 * 
	 * @throws AnnotatorProcessException
	 *				Thrown to indicate a compiler, run-time or other error
	 */
	private void process0(CAS _tcas, AnnotationFS _focusAnno)
	throws AnnotatorProcessException
	{

		if(_focusAnno!=null)
		logger.log(Level.FINEST, Messages.getFormattedMessage(
			"info.process0.focus_annotation",
			new Object[] {_focusAnno.getType().getName(),
			Integer.valueOf(_focusAnno.getBegin()),
			Integer.valueOf(_focusAnno.getEnd())}));

		int localMatchRegime = this.matchRegime;

		if(VERBOSE)
			printScanIndex();
			
		for(int iBoundary = 0 ; iBoundary < boundaryTypes.size() ; iBoundary++)
		{
			// get the next boundary type
			Type boundary = boundaryTypes.get(iBoundary);
			// The first boundary type uses the iterator as the caller reset it; each later type
			// rescans from the start.
			if (iBoundary > 0) // scan again from the start for another boundary type
				mixIt.resetScanFilter(_tcas,scanFilter,type_priority,type_classes);

                            FSIterator<AnnotationFS> itBoundary = _tcas.getAnnotationIndex(boundary).iterator();

                            // With a focus annotation, only boundary annotations from its position
                            // up to its end are scanned.
                            if (_focusAnno != null)
                                itBoundary.moveTo(_focusAnno); // move boundary iterator to focus annotation

				// Get each boundary type annotation from the iterator
				while (itBoundary.isValid())
				{
					// get the next annotation
					AnnotationFS boundaryAnno =
						itBoundary.get();

					// if we have a focus annotation specified,
					// stop once the boundary annotation starts
					// past the end of the focus annotation
					if (_focusAnno != null
						&& boundaryAnno.getBegin() >= _focusAnno
							.getEnd())
					{
						break;
					}
					
					// check whether long text handling applies to this scan annotation
					localMatchRegime = 
						setLocalMatchRegime(boundaryAnno);

					// setLocalMatchRegime returns matchNone for long text that is to be skipped.
					if(localMatchRegime != Constants.matchNone) // matchNone: skip this scan annotation
					{
						if (mixIt==null) mixIt = new MixedTypeSetSubIterator();
						mixIt.ll_collect(boundaryAnno);

						if(VERBOSE)
							printAnnosInScan();

						// if we need to check the max time
						if (this.maxTime < 0)
						{
							// set the timer 
							setClock();
						}
						else // MaxTime >= 0
						{ // timeout derived from the scan annotation
							setClock( boundaryAnno.getEnd()
								   - boundaryAnno.getBegin()*2400 );
						}

                                                // Each special variable is set to the annotation
                                                // covering the boundary annotation before its
                                                // session runs.
                                                for(SpecialVarSetter setter:specialVars)
                                                {
                                                    Variable var = variables.get(setter.varName);
                                                    if(var != null)
                                                        var.setValue(setter.getAnnoCovering(boundaryAnno));
                                                }

						JFSTFilter.FilterSession filter_session = JFSTFilter.createFilterSession(filter,this,_tcas,mixIt,
								localMatchRegime,initialTransition);
						filter_session.run();

					}

					// process the next annotation
					itBoundary.moveToNext();

				} //End of Boundary boundaryltr.


			// Pending changes are committed once per boundary type. The scans for the next
			// boundary type therefore run with these changes already in the index.
			logger.log(Level.FINER,
				Messages.getFormattedMessage("info.pending_annotation_number",
						pendingAnnotations.size()));

			for(int p = 0 ;
				p < pendingAnnotations.size() ;
				p++)
			{
				AnnotationFS anno = 
					pendingAnnotations.get(p);
				// Duplicate suppression depends on the regime of the last boundary annotation
				// scanned. checkDup keeps only the last of equal entries: for [a, b, a], only
				// indexes 1 and 2 are added.
				if(localMatchRegime != Constants.matchAll
						 || checkDup(anno,p,pendingAnnotations) == false)
					_tcas.getIndexRepository().addFS(anno);
			}

			// Cleared per boundary type so the next round starts empty.
			pendingAnnotations.clear(); 

			logger.log(Level.FINER,
				Messages.getFormattedMessage("info.pending_deletion_number",
						pendingDeletions.size()));

			// do the deletions
			for(int d = 0 ;
				d < pendingDeletions.size() ;
				d++)
			{
				AnnotationFS anno = 
					pendingDeletions.get(d);
				// Deletions run after additions, so an annotation both posted and deleted in this
				// round ends up out of the index.
				if(localMatchRegime != Constants.matchAll
					||
					checkDup(anno,d,pendingDeletions) == false)
					_tcas.getIndexRepository().removeFS(anno);
			}

			pendingDeletions.clear(); 

		} // boundaryTypes.size()

    }


	
	/**
	 * Returns true when an equal entry, by equals, appears later in the list. Of several equal
	 * entries, only the last is committed. The cost is quadratic in the list size.
	 */
	private boolean checkDup(AnnotationFS anno, int p1, ArrayList<AnnotationFS> pending)
	{
		for(int p = p1 + 1 ;
			p < pending.size() ;
			p++)
		{
			AnnotationFS fs = pending.get(p);

			if (!anno.equals(fs))
			continue;

			return true;
		}
		return false;
	}

        /*
         *  Alternative check if we have one.  Note that mixIt has already been incremented unless the transition is a noadvance
         *  we do not try to decrement it afterwards.
         */
        private Transition getAlternative(Transition transition, MixedTypeSetSubIterator _mixIt)
        {
            // A same-position alternative retries the same transition on another annotation. Once
            // all alternatives are used, the iterator returns to the first one and the next
            // alternate transition is tried. Every transition is thus tried on each annotation at
            // the position.
            if (_mixIt.moveToAlternative())
                return transition;
            _mixIt.moveToFirstAlternative();
            return transition.getNextAlternate();
        }

        /*
         *  In the case where a transition is marked cached,  we look up a cache to see whether we need
         *  to call the test() method on this symbol, or whether we have already and the results are cached.
         *  (stored result: 0 not cached, 1 unmatched, 2 matched)
         *
         *                      returns next state, or an alternative if we can't match.
         */
        private Transition testAndStepCaching(MSymbol msymbol,  MixedTypeSetSubIterator _mixIt, Transition transition, CAS _tcas)
        throws FSTRunTimeException
        {
	    AnnotationElement ae = _mixIt.getAnnotationElement();
	    AnnotationElement down = null;
            // The stored result is kept per annotation element and transition. It records the full
            // outcome, including the descend and ascend checks, so a cached TRUE skips test()
            // entirely.
            int preStoredResult  = ae.getStoredResult(transition);
            boolean match;

            if (preStoredResult != AnnotationElement.NONE)
            {
                match = (preStoredResult == AnnotationElement.TRUE);
                if (VERBOSE)
                        this.countPrestored[transition.getSymbolNumber()] += 1;
            }
            else
            {
                if (msymbol.isPreceding()) {
                    // Preceding symbols are given the end of the last matched element, or
                    // Integer.MAX_VALUE while the stack is still empty.
                    int endpos = dStack.last_element == 0 ? Integer.MAX_VALUE : dStack.getLastPosition();
                    msymbol.setPreviousEndPosition(endpos);
                }

                match = msymbol.test( ae.get() ); // test must be called

                if (match) {
                	if (msymbol.isDescend()) {
                	    // For a descend, the match holds only if the lower element exists; it is
                	    // built here and reused below.
                	    down = _mixIt.makeDown(msymbol.getDescendInto());
                	    if (down == null) match = false;
                	}
                	if (msymbol.isAscend()) {
                		// An ascend matches only if there is a level above. The flag passed is
                		// true exactly when the symbol advances.
                		match = _mixIt.hasUp(msymbol.isNoAdvance()? false : true );
                	}
                }
                ae.setStoredResult(transition, (match?AnnotationElement.TRUE:AnnotationElement.FALSE));
            }


            if (match) {

                	// The element and transition are recorded before the iterator moves, so
                	// backtracking can return to this element.
                	dStack.push(ae, transition);
                	VSymbol vSymbol = transition.getSymbol().getVSymbol();
                	if (vSymbol != null)
                		vSymbol.post(_tcas,ae.get(), null);

                	// The iterator advances before it descends or ascends.
                	if (msymbol.isNoAdvance() == false ) _mixIt.moveToNext();
                	if (msymbol.isDescend()) {
                	    // A cached TRUE leaves down null, so the lower element is rebuilt here.
                	    if (down == null)
                	        down = _mixIt.makeDown(msymbol.getDescendInto());
                	    _mixIt.moveDown(down);
                	} else if (msymbol.isAscend()) {
                		_mixIt.moveUp();
                	}

                    return transition.getNextState();
            }
            else
            {
                return getAlternative(transition,_mixIt);
            }
        }  // end testAndStepCaching

        /*
         *  standard test and step
         *      returns next state, or an alternative if we can't match.
         *
         *   note: symbol will not have been passed through the cache if this path is gone down
         */
        private Transition testAndStep(MSymbol msymbol,  MixedTypeSetSubIterator _mixIt, Transition transition, CAS _tcas)
        throws FSTRunTimeException
        {
        	AnnotationElement ae = _mixIt.getAnnotationElement();



            if (msymbol.isPreceding()) {
                // Same rule as in testAndStepCaching.
                int endpos = dStack.last_element == 0 ? Integer.MAX_VALUE : dStack.getLastPosition();
                msymbol.setPreviousEndPosition(endpos);
            }

            if (!msymbol.test( ae.get() )) // test fails
                return getAlternative(transition,_mixIt);


            if (msymbol.isDescend()) {
        	AnnotationElement down = _mixIt.makeDown(msymbol.getDescendInto());
        	if (down == null) return getAlternative(transition,_mixIt);
        	_mixIt.moveDown(down);

            	} else if (msymbol.isAscend()) {
            		// For an ascend the advance comes first, so hasUp looks from the next element.
            		// On failure the iterator is put back on ae before the alternative is tried.
            		if (msymbol.isNoAdvance() == false) _mixIt.moveToNext();  // so that we can look ahead in annotation
            		if ( !_mixIt.hasUp(false) )  {   // top
            			_mixIt.moveTo(ae); // restore old elt
            			return getAlternative(transition,_mixIt);
            		}
            		_mixIt.moveUp();
            	} else {     // Not a (( or )), it is a normal move
            		if (msymbol.isNoAdvance() == false ) _mixIt.moveToNext();
            	}

                // The entry is pushed only after every check passed, so failed attempts leave the
                // stack unchanged.
                dStack.push(ae, transition);
                VSymbol vSymbol = transition.getSymbol().getVSymbol();
                if (vSymbol != null)
                	vSymbol.post(_tcas,ae.get(),null);

                return transition.getNextState();
        }  // end testAndStep


	/**
	 * This method tries to recognize as much input as possible.
	 *
	 * @param _mixIt  Current MixedTypeSetSubIterator
	 * @param localMatchRegime
	 *               The match regime for handling long text entries.
	 * @param transition
	 *               The transition to start from
	 * @return boolean
	 *				false if the first match regime stopped at a match,
	 *				true otherwise
	 *
	 * @throws FSTRunTimeException
	 *				Thrown to indicate a compiler, run-time or other error
	 */
        private boolean processState(
                                 CAS _tcas,
                                 MixedTypeSetSubIterator _mixIt,
                                 int localMatchRegime,
                                 Transition transition
                                )
            throws FSTRunTimeException
        {

        // Walks one branch. A terminal records the stack as a match and continues with its
        // alternate; a symbol steps forward or falls back to an alternative. Returns true when the
        // branch runs out, so traverseBranch can backtrack, and false only when matchFirst stops
        // at a match.
        while (transition != null) {

                if (checkClock() == false)  setClock();

                // Under matchAll, or for the first match found, the stack is cloned and appended.
                // Otherwise the single kept entry is replaced according to the regime.
                if (transition.isTerminal()) {
                	// check to see if our new interpretation is longer than the old (if any)
                	if (!(matchBranches.size() == 0
			    || localMatchRegime == Constants.matchAll))
                	{
                		// keep a single best interpretation in matchBranches.get(0):
                		//  matchLong prefers the longer, matchShort the shorter match

                		 int  newLen = dStack.getLastPosition(), oldLen = matchBranches.get(0).getLastPosition();

                		 // Lengths are compared as end positions of the last matched elements.
                		 // Under matchLong, a kept end of 12 is replaced by a new end of 18, but
                		 // not by another 12. Equal ends keep the older match for both matchLong
                		 // and matchShort.
                		 if ( (localMatchRegime == Constants.matchLong
                				 && newLen > oldLen) ||
                			 (localMatchRegime == Constants.matchShort
                					 && newLen < oldLen) ||
                			 localMatchRegime == Constants.matchLast) // matchLast keeps the last one found
                		 {
                				// This stores a clone, because dStack keeps being popped and
                				// pushed while backtracking goes on.
                				matchBranches.set(0, this.dStack.clone());
                		 }
                		 }
                	else {
                        this.matchBranches.add( this.dStack.clone());
                	}

                    // first match regime: stop at the first complete match
                    if (localMatchRegime == Constants.matchFirst)
                    	return false;



                	// The search continues through the alternate after a terminal, so longer
                	// matches through the same state are still found.
                	transition = transition.getNextAlternate();  // like '+'


                } else {

                    MSymbol m = transition.getSymbol().getMSymbol();

                    // Cacheable symbols go through the per-element result cache; others are tested
                    // every time.
                    if (m.isCacheable())
	            transition = testAndStepCaching( m, _mixIt,transition, _tcas );
    		else
		    transition = testAndStep(m, _mixIt, transition, _tcas);

                } // end else

            } // end while transition != null

            return true;
        } // end processState


	/**
	 * Start traversal of JFST. Increments countLoops and
	 * clears the DoubleStack.
	 * 
	 */
    public final void startTraversal()
    {
    		// Called once per traversal; countLoops is what process returns.
    		countLoops += 1;
	    	dStack.clear();
    } // end startTraversal

    /**
     * This method puts the MixedTypeSetSubIterator _mixIt back to the first element, and 
     * asks processState to find as much input as possible.  If processState returns
     * true, we pop the last element of the DoubleStack, move to its position and
     * call processState() again with the next alternate transition, until there is
     * nothing left to pop.  If processState returns false, control goes back to the
     * caller immediately.
     *
     * @param _tcas - The CAS
     * @param _mixIt - The MixedTypeSetSubIterator
     * @param localMatchRegime -  The match regime for handling long text entries
     * @param transition - The transition to start from
     * @throws FSTRunTimeException
     */
    public final void traverseBranch(CAS _tcas, MixedTypeSetSubIterator _mixIt, int localMatchRegime, Transition transition)
    throws FSTRunTimeException
    {

    		_mixIt.moveToFirst(); // not really needed because finalizeTraversal does it, but harmless.

    		// This is the backtracking loop. Each pass resumes at the element on top of the stack
    		// with the next alternate of its transition, then pops that entry. The loop ends when
    		// the stack is empty or processState returns false under matchFirst.
    		while( processState( _tcas, _mixIt, localMatchRegime, transition) && (!dStack.empty()) ) {
    			// Moving back to the popped entry's element undoes the advance made when it was
    			// pushed.
    			_mixIt.moveTo( dStack.peekAnnotation());
    			transition = dStack.peekTransition();
    			transition = transition.getNextAlternate();
    			dStack.pop();
    		}
    		while (!dStack.empty()) dStack.pop(); // a first match left its path: undo its variable posts


    } // traverseBranch

    	/**
    	 * Returns true if there are other annotations still to
    	 * be looked at in the JFST, in which case traverseBranch would
    	 * be called again by finalizeTraversal's caller.
    	 *
    	 * Does transduction and, sometimes, advancing.
    	 *
    	 * "advance" is the advancing regime specified in pdt file
    	 *
    	 * @return boolean : Indicates if there are other
    	 * 					annotations still to be looked at.
         * @throws FSTRunTimeException
    	 */

    public final boolean finalizeTraversal(CAS _tcas, MixedTypeSetSubIterator _mixIt) throws FSTRunTimeException {
    	// Returns true when at least one match was transduced and false otherwise. In both cases
    	// the iterator is left at the next start element.
    	if (matchBranches.size()>0) {
   		int ids=0;
        	while (ids < matchBranches.size())
        	{
            
    			DoubleStack ds = matchBranches.get(ids);

            // Every kept branch is transduced, in the order the branches were found.
            transduce( _tcas, ds );

            ids+=1;
    			}
        	// _mixIt is at the end; move just past end or last transduced segment
    		if (advance == Constants.advanceSkip) // advance past the longest match
    		{
			// advanceSkip resumes after the match with the largest end, with ties going to the
			// earliest. The step past its last element follows the same ascend and no-advance
			// rules as matching.
			DoubleStack longest = getLongestMatch(matchBranches);
			_mixIt.moveTo(longest.peekAnnotation());
			MSymbol mSymbol = longest.peekTransition().getSymbol().getMSymbol();
            		if (mSymbol.isAscend()) _mixIt.moveUp();
            		else if (mSymbol.isNoAdvance() == false)  _mixIt.moveToNext();
    		} else {
			// Otherwise the scan resumes one element after the start of the first match, so
			// matches may overlap. Example: a match over elements 4 to 7 puts the next start at 5.
			_mixIt.moveTo(matchBranches.get(0).getFirstAnnotation());
		    	_mixIt.moveToNext();
    		}
        	if (_mixIt.isValid()) _mixIt.setFirst(); // this is needed for matching with anchored symbols
        	// Cleared so the next traversal starts with no kept matches.
        	matchBranches.clear();
        	return true;
    	} // end if (matchBranches.size()>0)
    	// With no match, the start moves one element forward from the current start.
    	_mixIt.moveToFirst(); // Start over on this index type again (or the parent if this one is used up) resetting positions
    	_mixIt.moveToNext(); // move past that last element
    	if (_mixIt.isValid()) _mixIt.setFirst();  // got to the next index element
        	
        return false;
    }

	/*
	 * Return the SpecialVarSetter objects that are needed for this Grammar
	 */
        private List<SpecialVarSetter> initSpecialVarMap(TypeSystem _typeSystem)
        {
            // A setter is created only for special variables present in the grammar's variable
            // pool. The type looked up may be null if the type system lacks it.
            List<SpecialVarSetter> _specialVarMap = new ArrayList<SpecialVarSetter>();
            if (variables.get(PARAGRAPH_VAR_NAME) != null)
            {
                Type parType = _typeSystem.getType("uima.tt.ParagraphAnnotation");
                SpecialVarSetter parSetter = new SpecialVarSetter(PARAGRAPH_VAR_NAME,parType);
                _specialVarMap.add(parSetter);
            }
            if (variables.get(SENTENCE_VAR_NAME) != null)
            {
                Type sentenceType = _typeSystem.getType("uima.tt.SentenceAnnotation");
                SpecialVarSetter sentenceSetter = new SpecialVarSetter(SENTENCE_VAR_NAME,sentenceType);
                _specialVarMap.add(sentenceSetter);
            }
            return _specialVarMap;
        }

        /**
         * Returns the longest DoubleStack match.  If there are more than one
         * with the same length, then the first one is picked.
         * @param matches ArrayList Mixed
         * @return The double stack that has the longest match.
         */
        private DoubleStack getLongestMatch(ArrayList<DoubleStack> matches)
        {
                // matches must not be empty. Example: end positions 10, 15, 15 give the entry at
                // index 1.
                DoubleStack longest = matches.get(0);
                int  endPosition = longest.getLastPosition();

                for( int i=1; i < matches.size(); i++)
                {
                        DoubleStack other  = matches.get(i);
                        int nEndPosition = other.getLastPosition();
                        if(nEndPosition > endPosition)
                        {
                            longest = other;
                            endPosition = nEndPosition;
                        }
                }

                return longest;
        }

        /**
         * Holds the CAS plus the element and symbol of the posting under way; transduce sets ae
         * and match before each post.
         */
        static class ExtInfoExtractor implements ExtendedInfoExtractor
        {
        	CAS cas;
        	AnnotationElement ae = null;
        	MSymbol match = null;

        	public ExtInfoExtractor(CAS cas)
        	{this.cas = cas;}

        	/**
        	 * Returns the matched structure alone unless at least one same-position alternative
        	 * also passes the symbol test. In that case it returns an ArrayFS with the matched
        	 * structure first and the passing alternatives after it, in chain order. Example:
        	 * matched A with alternatives B and C, where only C passes, gives [A, C].
        	 */
        	public FeatureStructure getAlternatives()
        		throws FSTRunTimeException {
        		FeatureStructure ofs = ae.get();

    			if (ae.getAlternative() == null) return ofs;

    			 ArrayList<FeatureStructure> list = new ArrayList<FeatureStructure>();

    			     // This runs only with assertions enabled, and it calls test once more on the
    			     // matched structure.
    			     assert(match.test(ofs)); // or something has gone wrong upstream

    			     list.add(ofs);

    			     AnnotationElement alt = ae.getAlternative();

    			     while (alt != null)
    			     {
    			     	FeatureStructure fs = alt.get();
    			    	 if (match.test(fs))
    			    		 list.add(fs);
    			    	 alt = alt.getAlternative();
    			     }


    			    if (list.size() < 2)
    			    	return ofs; // no alternatives had the right type, just return original.

    			     ArrayFS arr = cas.createArrayFS(list.size());

    			     for (int i = 0; i < list.size(); i++)
    			    	 arr.set(i, list.get(i));
    			     return arr;

        	}

        } // end of ExtInfoExtractor

        private void transduce (CAS tcas, DoubleStack path)
        throws FSTRunTimeException
        {
    		// These are the list sizes before this path's postings. The slices from here to the
    		// end are this path's own additions and deletions, used for rule_firings_count and the
    		// firing log.
    		int deletionsIndex = pendingDeletions.size();
    		int annotationsIndex = pendingAnnotations.size();
    		ArrayList<AnnotationFS> modifiedAnnotations = new ArrayList<AnnotationFS>();
			ArrayList<Utils.HashableObjectPair<TSymbol,FeatureStructure>> delayedPostings = new ArrayList<Utils.HashableObjectPair<TSymbol,FeatureStructure>>();
			ArrayList<AnnotationFS> savedAnnoClosePosition = new ArrayList<AnnotationFS>();
			AnnotationFS annoClosePosition = null;
                        ExtInfoExtractor extr = new ExtInfoExtractor(tcas);

    		for(int e = 0 ;
    			e < path.size();
    			e++)
    		{
    				boolean emptySymbol = true;
    				Transition transition = path.getTransition(e);
    				MSymbol mSymbol =
    					transition.getSymbol().getMSymbol();
    				if (!mSymbol.isEmpty())
    				{
    				// annoClosePosition follows the annotation of the last non-empty symbol at the
    				// current nesting level. Post type 2 targets it, so it stays null until such a
    				// symbol has been seen at that level.
    				annoClosePosition =  path.getAnnotation(e).get();
    				emptySymbol = false;
    				}
    				if (mSymbol.isAscend())
    				{
    					// Leaving a nested level restores the outer close position. A path must
    					// carry a descend before each ascend, or removing from the empty list
    					// throws.
    					annoClosePosition = savedAnnoClosePosition.remove(savedAnnoClosePosition.size()-1);
    				}
    				if (mSymbol.isDescend())
    				{
    					// Entering a nested level saves the outer close position and starts the
    					// inner level empty.
    					savedAnnoClosePosition.add(annoClosePosition);
    					annoClosePosition = null;
    				}


    				// process regex symbol
        	    	MSymbol rSymbol =
        	    		transition.getSymbol().getRegexSymbol();

        	    	if(rSymbol != null)
        	    	{

        	    		AnnotationFS fs =
        	    			path.getAnnotation(e).get();
        	    		rSymbol.test(fs);
        	    	}

        	    	// process T symbol
        	    	TSymbol tSymbol =
        	    		transition.getSymbol().getTSymbol();

        	    	if(tSymbol != null)
        	    	{
        	    		// Setup extended information
        	    		extr.match = mSymbol;
           				// The extractor is shared across the path, so its fields are set again
           				// before each post.
           				extr.ae = path.getAnnotation(e);

        	    		logger.log(Level.FINER,
        	    			Messages.getFormattedMessage("info.posting",
        	    				e));

        	    		AnnotationFS fs =
        	    			path.getAnnotation(e).get();
                          FeatureStructure nfs = null;

        	    		// Post type 2 replaces the matched annotation with the close position,
        	    		// which may be null.
        	    		if ( tSymbol.getPostType() == 2 ) // post at the close position
        	    		{
        	    			fs = annoClosePosition;
        	    		}

        	    		// Deletions are only queued here. The removal from the index happens in
        	    		// process0 after all scans for the boundary type.
        	    		if(tSymbol.getPostType() == 3) // deletion
        	    		{
        	    			tSymbol.post(tcas, fs, extr);
        	    			pendingDeletions.add(fs);
        	    		}
        	    		else
        	    		{
        	    			if(tSymbol.getPostType() == 4)
        	    			{
        	    				nfs = 
	        	    				tSymbol.post(tcas,fs,extr);

        	    				if(tSymbol.isLowerDelete())
    	    					pendingDeletions.add(fs);
        	    			}
        	    			else
        	    			{
        	    				nfs = // will be null if T.Var
        						tSymbol.post(tcas,fs,extr);

				   		// Delayed assignments are gathered and applied after the whole path is
				   		// posted, so they see every posting of the path. The target is the new
				   		// structure, or the one the symbol reports as modified when post returned
				   		// null.
				   		if (tSymbol.isDelayedAssign()) {
				   			FeatureStructure target = (nfs==null ? tSymbol.getModifiedPostFS() : nfs);
				          		delayedPostings.add( new Utils.HashableObjectPair<TSymbol,FeatureStructure>(tSymbol,target));
				   		}
        	    			}
        	    		}
                      		// Only new structures get the id and mentionType features, and only
                      		// when their type defines them. They are cast to AnnotationFS below,
                      		// so a post returning a non-annotation fails there.
                      		if (nfs != null) {  // nfs will be null if T.Var
                      			if (idFeature!=null) {
					    Feature fComponentId =
						nfs.getType().getFeatureByBaseName(idFeature);
				  	    if (fComponentId != null)
				  	    {
				  	    	nfs.setStringValue(fComponentId, getComponentId());
				  	    }
                                                                
				  	    Feature fMentionType =
				  	    	nfs.getType().getFeatureByBaseName("mentionType");
				  	    if (fMentionType != null) {
				  	    	nfs.setStringValue(fMentionType, "UNKNOWN");
				  	    }
				        }

                            pendingAnnotations.add((AnnotationFS) nfs);

                        }
                          else {
        	    			// Without a new structure the matched annotation counts as modified.
        	    			// Close-position posts, empty symbols and null targets are excluded.
        	    			if (tSymbol.getPostType() != 2 && !emptySymbol && fs != null)
        	    				modifiedAnnotations.add(fs);
        	    		}
        	    	}
    		} // end for each item on the DoubleStack
    		// Delayed assignments are applied in the order their symbols appear on the path.
    		for (Utils.HashableObjectPair<TSymbol,FeatureStructure> o: delayedPostings)  // this does the actual assignment needed
    			o.l.delayedPost(tcas, o.r);

    		// A rule counts as fired only when it added or deleted something; modifications alone
    		// do not count.
    		if (pendingAnnotations.size() - annotationsIndex > 0
    				|| pendingDeletions.size() - deletionsIndex > 0) {
    				// we actually transduced something
    				this.rule_firings_count++;
    		}

    		if (this.ruleFiringsLog != null) {
    			Variable var = this.variables.get("$ruleid");
    			// Only paths that left a value in $ruleid are logged.
    			if (var != null && var.getValue() != null) {
   				int begin = path.getFirstAnnotation().get().getBegin(); // for this scan/statemachine/rule
    				int end = path.getLastPosition(); // for this scan/statemachine/rule
    				// The added and deleted lists are live views of the pending lists. They cover
    				// only what this path produced, starting from the sizes saved at the top of
    				// transduce.
    				this.ruleFiringsLog.logFiring(
    						pendingAnnotations.subList(annotationsIndex, pendingAnnotations.size()),
    						pendingDeletions.subList(deletionsIndex, pendingDeletions.size()),
    						modifiedAnnotations, begin, end, (String)var.getValue(), tcas);
    				// The value is reset after logging, so a later path that does not set the rule
    				// id is not logged under this one.
    				var.reset();
    			}
    		}
    }


	public long getRuleFiringsCount()
	{
		return this.rule_firings_count;
	}

	public String getComponentId()
	{
		return this.componentId;
	}

	/*
	 * Sets matching regime for this interpretation of a scan annotation.  Original behavior
	 * is matchRegime as loaded with the transition table.  Checks if the given anno exceeds
	 * the configured maximum length.
	 */
	private int setLocalMatchRegime(AnnotationFS boundaryAnno)
	{
		// The table's regime applies in every case that is not overridden below.
		int localMatchRegime =
                    this.matchRegime;

		// Long text handling is off when no action was configured or the maximum is zero or
		// negative.
		if (this.longTextAction == LONG_TEXT_ACTION_NONE
				|| this.longTextMaxLength <= 0)
		{
			if(VERBOSE)
				System.out.println(
	    		Messages.getFormattedMessage("info.comp_longestmatch_text",
	    				new Object[] {this.componentId,
	    				Integer.valueOf(boundaryAnno.getBegin()),
	    				Integer.valueOf(boundaryAnno.getEnd()),
						boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
						boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
						}));
		}
		else // take action based on whether anno exceeds maximum length
		{

			// A null boundary type means every boundary type is checked.
			if (this.longTextBoundaryAnno == null 
					|| this.longTextBoundaryAnno
							.equals(boundaryAnno.getType())) 
			{
				// Length is end minus begin in characters. Example: with a maximum of 1000, an
				// annotation at 200-1300 has length 1100 and exceeds it, while a length of exactly
				// 1000 does not.
				if(this.longTextCountUnit == null)
				{
					// check to see if we are past the longText boundary
					if (boundaryAnno.getEnd() 
							- boundaryAnno.getBegin() 
							    > this.longTextMaxLength)
					{
						if(this.longTextAction == LONG_TEXT_ACTION_SKIP)
						{
							if(VERBOSE)
								System.out.println(
						    		Messages.getFormattedMessage("info.comp_skip_longtext",
									new Object[] {this.componentId,
									Integer.valueOf(boundaryAnno.getBegin()),
									Integer.valueOf(boundaryAnno.getEnd()),
									boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
									boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
									}));
							// log the fact that the current block of text
							// will be skipped because of excessive length
							logger.log(Level.INFO,
								Messages.getFormattedMessage("info.comp_skip_longtext",
									new Object[] {this.componentId,
									Integer.valueOf(boundaryAnno.getBegin()),
									Integer.valueOf(boundaryAnno.getEnd()),
									boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
									boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
									}));
							// matchNone makes process0 skip this annotation entirely.
							localMatchRegime = Constants.matchNone; // no matching
						}
						else
						{
							// drop through to first match
							localMatchRegime = Constants.matchFirst;
							if(VERBOSE)
								System.out.println(
						    		Messages.getFormattedMessage("info.comp_firstmatch_text",
										new Object[] {this.componentId,
										Integer.valueOf(boundaryAnno.getBegin()),
										Integer.valueOf(boundaryAnno.getEnd()),
										boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
										boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
										}));
							logger.log(Level.INFO,
									Messages.getFormattedMessage("info.comp_firstmatch_text",
											new Object[] {this.componentId,
											Integer.valueOf(boundaryAnno.getBegin()),
											Integer.valueOf(boundaryAnno.getEnd()),
											boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
											boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
											}));
						}
					}
				}
				else // a count unit is configured; only reported, not checked
				{
					if(VERBOSE)
						System.out.println(
				    		Messages.getFormattedMessage("info.comp_longestmatch_text",
				    				new Object[] {this.componentId,
				    				Integer.valueOf(boundaryAnno.getBegin()),
				    				Integer.valueOf(boundaryAnno.getEnd()),
									boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
									boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
									}));
				}
			}// end if (this.longTextBoundaryAnno == null ...
			else if(VERBOSE)
				System.out.println(
		    		Messages.getFormattedMessage("info.comp_longestmatch_text",
		    				new Object[] {this.componentId,
		    				Integer.valueOf(boundaryAnno.getBegin()),
		    				Integer.valueOf(boundaryAnno.getEnd()),
							boundaryAnno.getCoveredText().substring(0,Math.min(35,boundaryAnno.getCoveredText().length())),
							boundaryAnno.getCoveredText().substring(Math.max(0,boundaryAnno.getCoveredText().length()-10))
							}));
		} // end if (this.longTextAction == LONG_TEXT_ACTION_NONE ...
		return localMatchRegime;
	}

        public void setGrammarNumber(int p)
        {
            grammarNumber = p;
        }

	public int getGrammarNumber()
	{
		return this.grammarNumber;
	}

    public VariablePool getVariablePool()
    {
	return this.variables;
    }

	/*
	 * Notes the start of a scan
	 */
	private void setClock()
	{
		this.mStartTime  = System.currentTimeMillis();
	}

	/*
	 * Notes the start of a scan and sets the timeout
	 * 						(see process0() for mTime calculation)
	 */  
	private void setClock(long mTime)
	{
		this.mStartTime  = System.currentTimeMillis();
		this.maxTime = mTime;
	}

	/**
	 * Compares the milliseconds elapsed since setClock with maxTime; a negative maxTime skips the
	 * check.
	 */
	private boolean checkClock()
	{
		if (this.maxTime >= 0)
		{
			if (System.currentTimeMillis() - this.mStartTime > 
				this.maxTime)
			{
				logger.log(Level.SEVERE,
					Messages.getFormattedMessage(
						"grammar_timeout",
						this.grammarNumber));
				if(VERBOSE)
					System.out.println(Messages.getFormattedMessage(
							"grammar_timeout",
							this.grammarNumber));
				try
				{
					throw new AnnotatorProcessException(
						BUNDLE_NAME, 
						"grammar_timeout", 
						new Object[] { new Integer(grammarNumber) });
				}
				catch (AnnotatorProcessException e)
				{          
				}
			}
		}
		return true;
	}

    	private void printScanIndex()
        {
		System.out.print("TYPES IN:   ");

        	for(int t = 0 ;
			t < scanFilter.length ;
			t++)
		{
			System.out.print(scanFilter[t].getName()+" ");
		}
    	}


    	/**
    	 * This debug listing moves mixIt through every element and its alternatives, then puts it
    	 * back on the first element.
    	 */
    	private void printAnnosInScan()
        {
    		if( mixIt != null )
    		{
			System.out.println("\nPREVIEW ANNOTATIONS IN SCAN:");
			mixIt.moveToFirst();
        			while (mixIt.isValid())
			{
				AnnotationFS anno = mixIt.get();

				// Pads begin and end offsets to three characters so the columns line up.
				if(anno.getBegin() < 100) System.out.print(" ");
				if(anno.getBegin() < 10) System.out.print(" ");
				System.out.print(anno.getBegin()+"-"+anno.getEnd()+" ");
				if(anno.getEnd() < 100) System.out.print(" ");
				if(anno.getEnd() < 10) System.out.print(" ");

				int l = anno.getCoveredText().length();
				
				// Longer texts shrink to the first 7 characters, "..", and the last 4, 13
				// characters in all, so the padding below stays aligned.
				if( l <= 13 )
					System.out.print(anno.getCoveredText());
				else
				{
					System.out.print(anno.getCoveredText().substring(0,7));
					System.out.print("..");
					System.out.print(anno.getCoveredText().substring(l-4, l));
					l = 13;
				}

				for(int x = 30-l ; x >= 0 ;x--)
					System.out.print(" ");

        				System.out.print("D: ");
        				while (anno != null) {
        					String name = anno.getType().getName();
        					int dot = name.lastIndexOf('.');
            				System.out.format("%-9s ",name.substring(dot+1,Math.min(dot+10,name.length())));

        					if (mixIt.moveToAlternative()) anno = mixIt.get();
        					else anno = null;
        				}
        				System.out.println();

				mixIt.moveToNext();
			}
			mixIt.moveToFirst(); // leave the scan to the filter session
    			System.out.println("END PREVIEW ANNOTATIONS IN SCAN\n");
    		}
	}

    	/**
    	 * Queues anno for the next pending commit in process0, the same as a transduced
    	 * annotation.
    	 */
    	final void postAnnotation(AnnotationFS anno) {
    		pendingAnnotations.add(anno);
    	}

	static class DefaultRuleFiringsLog implements RuleFiringsLog
	{
		Logger logger;

		DefaultRuleFiringsLog(Logger logger)
		{
			this.logger = logger;
		}

		/**
		 * fs must be an AnnotationFS.
		 */
		static String getFSString(FeatureStructure fs)
		{
			AnnotationFS afs = (AnnotationFS)fs;
			int begin = afs.getBegin();
			int end = afs.getEnd();
			return afs.getType().getShortName() +
			"[" + afs.getCoveredText() + "], " + begin + "-" + end;
		}

		public void logFiring(
				List<AnnotationFS> added, List<AnnotationFS> deleted,
				List<AnnotationFS> modified, int begin, int end,
				String ruleid, CAS tcas)
		{
			String data = "";
			for (AnnotationFS fs : added)
				data += "\nAnnotate: " + getFSString(fs);
			for (AnnotationFS fs : deleted)
				data += "\nDelete: " + getFSString(fs);
			for (AnnotationFS fs : modified)
				data += "\nModify Annotation / Update Variable: " + getFSString(fs);

			logger.log(Level.FINE,
					Messages.getFormattedMessage("info.rule",
							new Object[] {ruleid, data, Integer.valueOf(begin), Integer.valueOf(end)}));
		}
	}

	static class AnnotationRuleFiringsLog implements RuleFiringsLog
	{
		private static final String RuleFiredTypeName = "com.ibm.dlt.uimatypes.RuleFired";
		private static final String AnnotatedName = "annotated";
		private static final String DeletedName = "deleted";
		private static final String ModifiedName = "modified";
		private static final String RuleIDName = "ruleId";

		private final RuleFiringsLog next_log;
		private final JFST jfst;
		private final Type RuleFiredType;
		private final Feature
		  Annotated, Deleted, Modified,
		  RuleID;

		/**
		 * Without the RuleFired type, the next log is returned directly, and it may be null.
		 */
		static RuleFiringsLog create(
				RuleFiringsLog next_log,
				TypeSystem ts,
				JFST jfst)
		{
			Type rftype = ts.getType(RuleFiredTypeName);
			if (rftype != null)
				return new AnnotationRuleFiringsLog(rftype, next_log, jfst);
			else
				return next_log;
		}

		AnnotationRuleFiringsLog(
				Type RuleFiredType, RuleFiringsLog next_log, JFST jfst)
		{
			this.next_log = next_log;
			this.jfst = jfst;
			this.RuleFiredType = RuleFiredType;

			// Features missing from the type come back null; setFeature and the rule id step then
			// leave them unset.
			Annotated = RuleFiredType
			   .getFeatureByBaseName(AnnotatedName);
			Deleted = RuleFiredType
			   .getFeatureByBaseName(DeletedName);
			Modified = RuleFiredType
			   .getFeatureByBaseName(ModifiedName);
			RuleID = RuleFiredType
			   .getFeatureByBaseName(RuleIDName);
		}

		private ArrayFS makeArray(List<AnnotationFS> elements, CAS tcas)
		{
			int sz = elements.size();
			// An empty list sets the feature to null rather than to an empty array.
			if (sz == 0)
				return null;

			ArrayFS arr = tcas.createArrayFS(sz);

			for (int i = 0; i < sz; i++)
			      arr.set(i, (FeatureStructure)elements.get(i));

			return arr;
		}

		private void setFeature(
				AnnotationFS anno, Feature feat,
				List<AnnotationFS> list, CAS tcas)
		{
		  if (feat != null)
			anno.setFeatureValue(feat, makeArray(list, tcas));
		}

		public void logFiring(
				List<AnnotationFS> added,
				List<AnnotationFS> deleted,
				List<AnnotationFS> modified,
				int begin, int end,
				String ruleid, CAS tcas)
		{
			// The RuleFired annotation spans from the begin of the path's first element to the
			// path's last end position.
			AnnotationFS anno = tcas
			  .createAnnotation(RuleFiredType, begin, end);

			setFeature(anno, Annotated, added, tcas);
			setFeature(anno, Deleted,    deleted, tcas);
			setFeature(anno, Modified, modified, tcas);

			if (RuleID != null)
				anno.setStringValue(RuleID, ruleid);

			if (this.next_log != null)
				this.next_log.logFiring(
						added, deleted, modified,
						begin, end, ruleid, tcas);
			// ArrayList subList views throw ConcurrentModificationException once their backing
			// list changes size. The added list here is such a view, so this add must stay after
			// every use of it. The RuleFired annotation then goes through the normal pending
			// commit in process0.
			this.jfst.postAnnotation(anno); // after the next log, which reads added, a view of the pending list
		}
	}

	/**
	 * Description of a rule firing of the FST.
	 */
	public interface RuleFiringsLog
	{
		/**
		 * Records that a rule has fired.
		 */
		void logFiring(
				List<AnnotationFS> added,
				List<AnnotationFS> deleted,
				List<AnnotationFS> modified,
				int begin, int end,
				String ruleid, CAS tcas);
	}

} // end of class JFST

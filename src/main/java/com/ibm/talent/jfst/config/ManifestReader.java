package com.ibm.talent.jfst.config;

import com.ibm.talent.jfst.JFSTAEProcessException;
import com.ibm.talent.jfst.Messages;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

/**
 * Parses a cascade manifest. Each line holds one grammar file, optionally written as "file -> n"
 * to give the next level explicitly. Lines "loop_start" and "loop_end" bracket a loop, and blank
 * lines and lines starting with '#' are skipped.
 */
public class ManifestReader {
    public static final String LOOP_START = "loop_start"; //$NON-NLS-1$
    public static final String LOOP_END = "loop_end"; //$NON-NLS-1$
    public static final String LOOP_ARROW = "->"; //$NON-NLS-1$

    private static final String MESSAGE_BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages"; //$NON-NLS-1$

    static String getCopyright() {
        return "\n\n" + "(C) Copyright Sample Vendor 2007, 2010.\n\n"; //$NON-NLS-1$
    }    
    
    /**
     * A path is absolute if it starts with one or two characters and a colon, as in "C:\g.fst", or
     * with a slash or backslash.
     */
    private static final Pattern absoluteWindowsPathPattern = Pattern.compile("^.{1,2}[:]"); //$NON-NLS-1$
    private static final Pattern absoluteUnixPathPattern = Pattern.compile("^[/\\\\]"); //$NON-NLS-1$
    /**
     * Serves both as "not inside a loop" and as "no arrow level on this line".
     */
    private static final int NO_LOOP_SET = -1;
    private Pattern maxRunnableGrammarPattern;
    /**
     * Stays 0 when no short name matches the pattern.
     */
    private int maxRunnableCascadeLevel;
    private String subDirectory = ""; //$NON-NLS-1$
    private String sourceUrl = ""; //$NON-NLS-1$
    private Logger logger;
    private BufferedReader reader;
    private int currentLoopStart = NO_LOOP_SET;
    private List<CascadeInfo> cascades = null;

    public ManifestReader(BufferedReader reader) {
        this.reader = reader;
    }

    /**
     * Any file whose short name fully matches this pattern sets the
     * <code>MaxRunnableCascadeLevel</code>, which can be obtained via
     * {@link #getMaxRunnableCascadeLevel()}.
     * @param maxRunnableGrammarPattern the pattern to match grammar file names against
     */
    public void setMaxRunnableGrammarPattern(Pattern maxRunnableGrammarPattern) {
        this.maxRunnableGrammarPattern = maxRunnableGrammarPattern;
    }

    /**
     * Get highest allowed cascade level as calculated from the pattern set by
     * {@link #setMaxRunnableGrammarPattern(Pattern)}
     * and the contents of the Cascade Manifest. Reads the manifest if it has not been read yet.
     * @return max runnable cascade level
     */
    public int getMaxRunnableCascadeLevel() throws JFSTAEProcessException {
        // The level is only set while the manifest is read, so reading is forced first.
        if (cascades == null) {
            getCascades();
        }
        return this.maxRunnableCascadeLevel;
    }

    /**
     * @return Returns the subDirectory.
     */
    public String getSubDirectory() {
        return subDirectory;
    }

    /**
     * @param subDirectory The subDirectory to set.
     */
    public void setSubDirectory(String subDirectory) {
        this.subDirectory = subDirectory;
    }

    /**
     * @return Returns the sourceUrl.
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * @param url The sourceUrl to set.
     */
    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /**
     * @return the logger
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * @param logger the logger to set
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Reads the cascade manifest and closes the reader.
     * @return the cascades listed in the manifest
     * @throws JFSTAEProcessException if the manifest cannot be read or its loops are malformed
     */
    public List<CascadeInfo> getCascades() throws JFSTAEProcessException {
        // The list is read once. Later calls return it without touching the reader, which is
        // already closed.
        if (cascades != null) {
            return cascades;
        }
        // Assigned before reading, so if reading throws, a later call returns the partly filled
        // list instead of rereading.
        cascades = new ArrayList<CascadeInfo>();
        currentLoopStart = NO_LOOP_SET;
        try {
            return tryToReadCascades();
        } catch (IOException e) {
            throw createManifestReadingException();
        }
    }

    private JFSTAEProcessException createManifestReadingException() {
        return new JFSTAEProcessException(MESSAGE_BUNDLE_NAME,
                "error.cascade_manifest.in", new Object[] { sourceUrl }); //$NON-NLS-1$
    }

    private List<CascadeInfo> tryToReadCascades() throws IOException, JFSTAEProcessException {
        String nextLine;
        try {
            while ((nextLine = reader.readLine()) != null) {
                // Trimming lets indented comments and loop keywords be recognised.
                nextLine = nextLine.trim();
                if (lineNotEmptyOrComment(nextLine)) {
                    processManifestLine(nextLine);
                } // if (doesn't start with '#' (comment char))
            } // while (nextLine = reader.readLine())
        } finally {
            // The reader is closed even when a line throws.
            reader.close();
        }
        return cascades;
    }

    private boolean lineNotEmptyOrComment(String line) {
        return line.length() > 0 && !line.startsWith("#"); //$NON-NLS-1$
    }

    private void processManifestLine(String nextLine) throws MalformedURLException,
            JFSTAEProcessException {
        nextLine = nextLine.trim();
        if (LOOP_START.equals(nextLine)) {
            processLoopStart();
        } else if (LOOP_END.equals(nextLine)) {
            processLoopEnd();
        } else {
            processLineAsFileName(nextLine);
        }
    }

    private void processLoopStart() throws JFSTAEProcessException {
        // Loops cannot nest: a loop_start inside a loop, or a loop_end outside one, throws.
        if (currentlyInALoop()) {
            throw createManifestReadingException();
        }
        // The loop starts at the index the next file will get. For example, with 3 files read, the
        // loop starts at cascade 3.
        currentLoopStart = indexOfHighestCascade();
        doLog(Level.CONFIG, Messages.getFormattedMessage(
                "info.cascade_loop_start", currentLoopStart)); //$NON-NLS-1$
    }

    private boolean currentlyInALoop() {
        return currentLoopStart != NO_LOOP_SET;
    }

    private void processLoopEnd() throws JFSTAEProcessException {
        if (!currentlyInALoop()) {
            throw createManifestReadingException();
        }
        doLog(Level.CONFIG, Messages.getFormattedMessage(
                "info.cascade_loop_end", currentLoopStart)); //$NON-NLS-1$
        currentLoopStart = NO_LOOP_SET;
    }

    private void processLineAsFileName(String nextLine) throws MalformedURLException {
        CascadeInfo info = new CascadeInfo();
        CascadeInfo provisionalCascadeInfo = splitLineIntoFilenameAndCascade(nextLine);
        String[] fullAndShortNames = getFullFileNameAndShortname(provisionalCascadeInfo.getFileName());
        String fullFileName = fullAndShortNames[0];
        info.setFileName(fullFileName);
        doLog(Level.CONFIG, Messages.getFormattedMessage(
                "info.grammar_file", fullFileName)); //$NON-NLS-1$
        // Computed before the add, while the list size still equals this file's index.
        int nextLevel = calculateNextCascadeLevel(provisionalCascadeInfo.getNextCascadeLevel());
        info.setNextCascadeLevel(nextLevel);
        cascades.add(info);
        String shortName = fullAndShortNames[1];
        // The last matching file wins. The level is the count of cascades up to and including the
        // match, so a match on index 2 gives 3.
        if (maxGrammarPatternMatches(shortName)) {
            maxRunnableCascadeLevel = indexOfHighestCascade();
        }
    }

	private CascadeInfo splitLineIntoFilenameAndCascade(String nextLine) {
		String fileName = nextLine;
		int cascadeLevel = NO_LOOP_SET;
        int loopArrowIndex = nextLine.indexOf(LOOP_ARROW);
        // The arrow needs at least one character before it, so a line starting with "->" is taken
        // whole as a file name. For example, "a.fst -> 2" gives "a.fst" and 2.
        if (loopArrowIndex > 0) {
        	fileName = nextLine.substring(0, loopArrowIndex).trim();
        	int cascadeStart = loopArrowIndex + LOOP_ARROW.length();
        	// A level that is not a number throws NumberFormatException, which getCascades does
        	// not convert.
        	cascadeLevel = Integer.parseInt(nextLine.substring(cascadeStart).trim());
        }
		return new CascadeInfo(fileName, cascadeLevel);
	}
    
    /**
     * Produces the full file name and the short name from the given filename in the Cascade Manifest.
     * If the filenameInManifest is an absolute path, then
     * <ul>
     * <li>The first entry in the returned array is the platform-independent URL of the file</li>
     * <li>The second entry in the returned array is the short name of the file</li>
     * </ul>
     * These elements are useful for:
     * <ul>
     * <li>Recording the full file name into the ManifestReader member cascades</li>
     * <li>Testing the file name using any max grammar patterns</li>
     * </ul>
     * If the filenameInManifest is a relative path, then
     * <ul>
     * <li>The first entry in the returned array is the subDirectory directly followed by
     * the filenameInManifest</li>
     * <li>The second entry in the returned array is the filenameInManifest itself</li>
     * </ul>
     */
    private String[] getFullFileNameAndShortname(String filenameInManifest) throws MalformedURLException {
        String fullFileName;
        String shortName;
        if (isAbsolutePath(filenameInManifest)) {
            File file = new File(filenameInManifest);
            fullFileName = file.toURI().toURL().toString(); // full platform-independent name
            shortName = file.getName();
        } else {
            // No separator is inserted: "rules/" plus "a.fst" gives "rules/a.fst", so subDirectory
            // must end with one.
            fullFileName = subDirectory + filenameInManifest;
            shortName = filenameInManifest;
        }
	    return new String[]{fullFileName, shortName};
    }

	private boolean isAbsolutePath(String nextLine) {
		boolean absolute = false;
		Matcher windowsMatcher = absoluteWindowsPathPattern.matcher(nextLine);
        if (windowsMatcher.find()) {
            absolute = true;
        }
        Matcher unixMatcher = absoluteUnixPathPattern.matcher(nextLine);
        if (unixMatcher.find()) {
            absolute = true;
        }
		return absolute;
	}

	private boolean maxGrammarPatternMatches(String cascadeShortname) {
		boolean matches = false;
		if (maxRunnableGrammarPattern != null) {
            Matcher matcher = maxRunnableGrammarPattern.matcher(cascadeShortname);
            // The whole short name must match, not just part of it.
            if (matcher.matches()) {
            	matches = true;
            }
        }
		return matches;
	}

	/**
	 * Inside a loop, every file points back to the loop start and any arrow level is ignored.
	 * Otherwise an arrow level is used, and failing that, the next index, so a file at index 4
	 * gets 5. An arrow level of -1 counts as no arrow.
	 */
	private int calculateNextCascadeLevel(int cascadeLevelInManifest) {
		int nextLevel;
        if (currentlyInALoop()) {
            nextLevel = currentLoopStart;
        } else if (cascadeLevelInManifest != NO_LOOP_SET) {
        	nextLevel = cascadeLevelInManifest;
        } else {
            nextLevel = indexOfNextExpectedCascade();
        }
		return nextLevel;
	}

	private int indexOfNextExpectedCascade() {
		return indexOfHighestCascade() + 1;
	}

	private int indexOfHighestCascade() {
		return cascades.size();
	}

	private void doLog(Level loggingLevel, String message) {
	    // With no logger set, messages are dropped.
	    if (logger != null) {
	        logger.log(loggingLevel, message );
	    }
	}
}

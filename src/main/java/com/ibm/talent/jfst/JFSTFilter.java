package com.ibm.talent.jfst;

import com.ibm.talent.jfst.type.TypeResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.analysis_engine.annotator.AnnotatorProcessException;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

/**
 * The prefilter of a grammar, read from the .flt file beside it: a UTF-8 text that lists
 * annotation type symbols, one a line. A scan that holds no annotation of a listed type (or of
 * a subtype) is skipped, since no rule of the grammar could match in it.
 */
public class JFSTFilter {

	private final List<Type> requiredTypes = new ArrayList<Type>();
	private final TypeSystem typeSystem;

	static String getCopyright() {
		return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
	}

	JFSTFilter(InputStream filterStream, TypeResolver typeResolver, TypeSystem typeSystem,
			StateTransitionTable table) throws IOException {
		this.typeSystem = typeSystem;
		// Read as UTF-8 whatever the platform default is.
		BufferedReader reader = new BufferedReader(new InputStreamReader(filterStream, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed and blank ones skipped; there is no comment syntax.
				String symbol = line.trim();
				if (symbol.length() == 0)
					continue;
				Type type = typeResolver.findLocalizedTypeForSymbol(symbol);
				// One unknown symbol fails the whole load, naming the symbol.
				if (type == null)
					throw new IOException("no type for filter symbol " + symbol);
				requiredTypes.add(type);
			}
		} finally {
			// Closing the reader also closes filterStream.
			reader.close();
		}
	}

	/**
	 * @return whether the scan collected in the iterator holds an annotation of a listed type;
	 *         the iterator is left at its first element
	 */
	boolean admits(MixedTypeSetSubIterator mixIt) {
		boolean found = false;
		// Stops at the first hit. At each position the alternatives are checked as well as the
		// element itself.
		for (mixIt.moveToFirst(); !found && mixIt.isValid(); mixIt.moveToNext()) {
			for (AnnotationElement ae = mixIt.getAnnotationElement(); !found && ae != null; ae = ae.getAlternative()) {
				for (Type type : requiredTypes)
					found |= typeSystem.subsumes(type, ae.get().getType());
			}
		}
		// Rewinds so that run() matches from the first element.
		mixIt.moveToFirst();
		return found;
	}

	/**
	 * @param filter the grammar's filter, or null if it has none
	 * @return the session that matches the grammar on each scan of one run
	 */
	static FilterSession createFilterSession(JFSTFilter filter, JFST jfst, CAS cas,
			MixedTypeSetSubIterator mixIt, int matchRegime, Transition initialTransition) {
		return new FilterSession(filter, jfst, cas, mixIt, matchRegime, initialTransition);
	}

	/**
	 * Matches the grammar from each start position of the scan just collected, unless the
	 * filter rules the scan out.
	 */
	static class FilterSession {
		private final JFSTFilter filter;
		private final JFST jfst;
		private final CAS cas;
		private final MixedTypeSetSubIterator mixIt;
		private final int matchRegime;
		private final Transition initialTransition;

		FilterSession(JFSTFilter filter, JFST jfst, CAS cas, MixedTypeSetSubIterator mixIt,
				int matchRegime, Transition initialTransition) {
			this.filter = filter;
			this.jfst = jfst;
			this.cas = cas;
			this.mixIt = mixIt;
			this.matchRegime = matchRegime;
			this.initialTransition = initialTransition;
		}

		void run() throws AnnotatorProcessException {
			// A null filter admits every scan.
			if (filter != null && !filter.admits(mixIt))
				return;
			// The loop ends only when mixIt stops being valid, so the traversal calls must advance
			// it.
			while (mixIt.isValid()) {
				jfst.startTraversal();
				jfst.traverseBranch(cas, mixIt, matchRegime, initialTransition);
				jfst.finalizeTraversal(cas, mixIt);
				while (mixIt.hasUp(false)) // past the end of a descended list: go on after its parent
					mixIt.moveUp();
				if (mixIt.isValid()) mixIt.setFirst();
			}
		}
	}
}

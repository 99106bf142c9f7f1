package com.ibm.talent.jfst;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.uima.resource.Parameter;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.Resource_ImplBase;
import org.apache.uima.resource.impl.CustomResourceSpecifier_impl;

/**
 * This class is an UIMA Resource that takes its input parameters directly,
 * instead of reading them from a file. The resource has 1 reserved parameter
 * RULE_PATH_NAME.
 * 
 * The resource is parameterized with the rules using key-value pairs. The keys
 * are language names. Upon settings, all _ in the key are replaced by -. The
 * value contains a single rules file path. If there is more than one rules
 * file, keys are repeated.
 */
public class ExplicitlyDefinedRuleResources extends Resource_ImplBase {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	private static final String RULE_PATH_NAME = "RulePath";

	/**
	 * An empty rule path means rule paths are used as given, without a prefix.
	 */
	private String _rulePath = "";
	private Map<String, List<String>> _ruleMap = new HashMap<String, List<String>>();

	@Override
	public boolean initialize(final ResourceSpecifier specifier, final Map additionalParams)
			throws ResourceInitializationException {
		if (specifier instanceof CustomResourceSpecifier_impl == false)
			throw new ResourceInitializationException();
		final CustomResourceSpecifier_impl spec = (CustomResourceSpecifier_impl) specifier;
		final Parameter[] params = spec.getParameters();
		List<String> ruleList;
		String name;
		for (final Parameter p : params) {
			name = p.getName();
			if (name.equals(RULE_PATH_NAME)) {
				_rulePath = p.getValue();
			} else {
				// Keys are lower-cased with "_" turned into "-", so "EN_US" and "en-us" share one
				// list; repeated keys add further files.
				name = name.toLowerCase().replaceAll("_", "-");
				ruleList = _ruleMap.get(name);
				if (ruleList == null) {
					ruleList = new ArrayList<String>();
					_ruleMap.put(name, ruleList);
				}
				ruleList.add(p.getValue());
			}
		} // for each parameter
		return super.initialize(specifier, additionalParams);
	}

	/**
	 * Find the rule files for a language code, falling back to shorter codes
	 * by stripping sub-codes.
	 * 
	 * @param lang
	 * @return the rule URIs, or null if there are none for this language
	 */
	public URI[] getURIs(final String lang) throws MalformedURLException, URISyntaxException {
		List<String> ruleList = null;
		// The lookup normalizes the code the same way as the keys. Example: "en_US_x" tries
		// "en-us-x", then "en-us", then "en". An empty code, or no match, returns null.
		String code = lang.toLowerCase().replaceAll("_", "-");
		while (code.length() > 0) {
			ruleList = _ruleMap.get(code);
			if (ruleList != null) {
				break;
			}
			final int last = code.lastIndexOf('-');
			if (last < 0) {
				break;
			}
			// strip the last sub-code part, e.g., us-EN-VISTA
			code = code.substring(0, last);
		}
		if (ruleList == null) {
			return null;
		}
		final URI[] uris = new URI[ruleList.size()];
		for (int i = 0; i < ruleList.size(); ++i) {
			final String path = (_rulePath.length() == 0) ? ruleList.get(i) : _rulePath
					+ File.separator + ruleList.get(i);
			URL url = getResourceManager().resolveRelativePath(path);
			if (url != null) {
				// Spaces are escaped because the URI constructor throws URISyntaxException on
				// them.
				uris[i] = new URI(url.toString().replaceAll(" ", "%20")); // make URI from URL
			} else { // fall back to the plain file name
				// The fallback uses the bare rule path, without the RulePath prefix.
				url = new File(ruleList.get(i)).toURI().toURL();
				if (url == null) {
					throw new MalformedURLException(ruleList.get(i));
				}
				uris[i] = url.toURI();
			}
		} // for all URIs
		return uris;
	}
}

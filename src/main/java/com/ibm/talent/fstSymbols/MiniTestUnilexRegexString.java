package com.ibm.talent.fstSymbols;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** MiniTest class for a regular expression test on the tag feature of a unilex feature. */
public class MiniTestUnilexRegexString extends MiniTestUnilexString {
  private Pattern p;
  
  public MiniTestUnilexRegexString(Type _type, Feature _tagFeature, String _string) {
    super(_type, _tagFeature, _string);
    strImage = "[test regex [expr: ([feat: unilex])] [qstr: \"" + _string + "\"]]";
    // An invalid expression throws PatternSyntaxException here, at construction, rather than later
    // in test.
    p = Pattern.compile(_string);
  }

  /** copyright fuction */
  static String getCopyright() { return "\n\n(C) Copyright Example Company 2007, 2010.\n\n"; }
  
  public boolean test(FeatureStructure fs) throws FSTRunTimeException {
    if (fTag != null) {
      String tag = fs.getFeatureValueAsString(fTag);
      if (tag != null) {
        Matcher m = p.matcher(tag);
        // find() succeeds on a match anywhere in the tag, so "ab" matches the tag "xaby". Anchors
        // are needed for a whole-tag match.
        return (negated^m.find());
      } 
    }
    // A negated test therefore succeeds when the tag is missing.
    return (negated^false); // if there is no tag, the input cannot match
  }
}

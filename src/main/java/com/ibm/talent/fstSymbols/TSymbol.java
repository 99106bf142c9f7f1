package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

/**
 * Symbol Post that uses a set of MiniPost. The first post determines the feature structure that
 * the remaining posts are applied to.
 *
 * <p>If the first post resolves to the feature structure passed in, that feature structure is
 * kept as the modified FS of the post and no new feature structure is returned. Posts marked for
 * delayed assignment are applied again by delayedPost.</p>
 *
 */
public class TSymbol extends MiniPost {

  ArrayList<MiniPost> posts = null;
  String symbolString;

  int symbolNumber;
  ArrayList<MiniVSet> vSets = null;
  private FeatureStructure modifiedFS = null;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  /**
   * Creates and optimizes a T Symbol post.
   *
   * @param _posts The list of post intructions.
   */
  public TSymbol(ArrayList<MiniPost> _posts) {
    // The list must be non-empty, because posts.get(0) sets postType; an empty list throws
    // IndexOutOfBoundsException.
    super();
    this.posts = _posts;
    if (posts.get(0) instanceof MiniVSet) {
      postType = 14;
    } else {
      postType = posts.get(0).getPostType();
    }
    // Collects MiniVSets in list order. vSets stays null, not empty, when there are none, and
    // Symbol checks for that null.
    for (int i = 0; i < posts.size(); i++) {
      if (posts.get(i) instanceof MiniVSet) {
        if (vSets == null) {
          vSets = new ArrayList<MiniVSet>();
        }
        vSets.add((MiniVSet) posts.get(i));
      }
    }

    // Runs after postType is taken, so removing a leading directive post does not change postType.
    migrateInterpreterDirectives();
  }

  public String getSymbolString() {
    return symbolString;
  }

  public void setSymbolString(String symbolString) {
    this.symbolString = symbolString;
  }

  public int getSymbolNumber() {
    return symbolNumber;
  }

  public void setSymbolNumber(int symbolNumber) {
    this.symbolNumber = symbolNumber;
  }

  public ArrayList<MiniVSet> getVSets() {
    return vSets;
  }

  /*
   * Lifts the lower-delete, lower-copy and delayed-assign flags of the contained posts onto this
   * symbol and drops the posts that only carry a lower-delete or lower-copy directive.
   */
  private void migrateInterpreterDirectives() {
    Iterator<MiniPost> it = posts.iterator();
    while (it.hasNext()) {
      MiniPost post = it.next();
      // Nested symbols are migrated again so their lifted flags are current when read just below.
      if (post instanceof TSymbol) {
        ((TSymbol) post).migrateInterpreterDirectives();
      }
      if (post.isLowerDelete()) {
        lowerDelete = true;
        if (post instanceof MiniPostLowerDelete) {
          // Only the dedicated directive posts are removed. Other posts that carry a flag stay in
          // the list.
          it.remove();
        }
      }
      if (post.isLowerCopy()) {
        lowerCopy = true;
        if (post instanceof MiniPostLowerCopy) {
          it.remove();
        }
      }
      if (post.delayedAssign) {
        delayedAssign = true;
      }
    }
    // The copy flag goes to the post that is now first, which is the one that picks the target
    // structure.
    if (lowerCopy) {
      posts.get(0).setLowerCopy();
    }
  }

  /**
   * Emits Java source that rebuilds posts and calls this constructor again, so migration reruns on
   * the emitted list.
   */
  public void generateCode(PrintWriter pw, String varName) {
    pw.println("\t\tposts = new ArrayList();");

    for (int i = 0; i < posts.size(); i++) {
      MiniPost p = posts.get(i);
      pw.println("\t\t// minipost[" + i + "]: " + p.getClass().getName());
      pw.println("\t\tposts.add(");
      p.generateCode(pw);
      pw.println("\t\t\t);");
    }

    pw.println("\t\t" + varName + " = (TSymbol) new TSymbol( posts );");
  }

  @Override
  public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr)
          throws FSTRunTimeException {
    // The first post picks the structure the rest write to. A null result stops here, before any
    // other post runs.
    FeatureStructure postTo = posts.get(0).post(tCAS, fs, extr);
    if (postTo == null) {
      return null;
    }
    for (int i = 1; i < posts.size(); i++) {
      posts.get(i).post(tCAS, postTo, extr);
    }
    // Posting into the passed-in structure returns null and records it in modifiedFS, so null does
    // not mean failure. modifiedFS is not cleared by later posts.
    if (postTo.equals(fs)) {
      modifiedFS = postTo;
      return null;
    }
    return postTo;
  }

  public FeatureStructure getModifiedPostFS() {
    return modifiedFS;
  }

  /**
   * Processes the delayed portion of a TSymbol post.
   */
  public void delayedPost(CAS tCAS, FeatureStructure fs)
          throws FSTRunTimeException {
    if (fs == null) {
      return;
    }
    // Starts at 1, as post does, so the first post is never reapplied. The extractor is passed as
    // null.
    for (int i = 1; i < posts.size(); i++) {
      MiniPost p = posts.get(i);
      if (p.isDelayedAssign()) {
        p.post(tCAS, fs, null);
      }
    }
  }
}

package com.ibm.talent.jfst;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.cas.impl.LowLevelCAS;
import org.apache.uima.cas.impl.LowLevelIndex;
import org.apache.uima.cas.impl.LowLevelIndexRepository;
import org.apache.uima.cas.impl.LowLevelIterator;
import org.apache.uima.cas.impl.LowLevelTypeSystem;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * Merges several annotation index iterators in heap order and exposes only annotations beginning
 * before coverEnd.
 */
final class TypeSetSubIterator {

  static class UsingStdIterator {

    /**
     * A standard index iterator for a type also returns its subtypes, so only the most general
     * requested types are kept, and no annotation comes from two iterators. A type plus its
     * subtype reduces to the type alone. Null entries and the root annotation type are dropped,
     * and an empty result becomes the root annotation type.
     */
    private static Type[] computeScanFilter(Iterable<Type> types, TypeSystem typeSystem) {

      // we need to check whether one of the types include another type, because we
      // cannot support overlapping index iterators.
      ArrayList<Type> alltypes = new ArrayList<Type>();
      Type rootAnnoType = typeSystem.getType(CAS.TYPE_NAME_ANNOTATION);
      for (Type fsType : types) {
        if (fsType != null && !fsType.equals(rootAnnoType)) {
          boolean foundMatch = false;
          for (Iterator<Type> it1 = alltypes.iterator(); it1.hasNext();) {
            Type t = it1.next();
            if (fsType.equals(t) || typeSystem.subsumes(t, fsType)) {
              foundMatch = true;
              break;
            } else if (typeSystem.subsumes(fsType, t)) // new type is the super type of existing one
              it1.remove();
          }
          if (!foundMatch)
            alltypes.add(fsType);
        }
      }
      // uima.tcas.Annotation has to be defaulted to all annotation types
      Type[] newScanFilter = null;
      if (alltypes.size() > 0)
        newScanFilter = alltypes.toArray(new Type[alltypes.size()]);
      else {
        newScanFilter = new Type[1];
        newScanFilter[0] = rootAnnoType;
      }
      return newScanFilter;
    }

    static LowLevelIterator getIterator(LowLevelIndex idx) {
      return idx.ll_iterator();
    }
  }

  static class UsingRootIterator {

    /**
     * A root iterator returns only annotations of exactly its type, so each requested type is
     * expanded with all its proper subtypes. A type already in the set came with its subtypes,
     * hence the contains check.
     */
    private static Type[] computeScanFilter(Iterable<Type> types, TypeSystem typeSystem) {

      Set<Type> alltypes = new HashSet<Type>();
      Type rootAnnoType = typeSystem.getType(CAS.TYPE_NAME_ANNOTATION);
      for (Type fsType : types) {
        if (fsType != null && !fsType.equals(rootAnnoType) && !alltypes.contains(fsType)) {
          alltypes.add(fsType);
          alltypes.addAll(typeSystem.getProperlySubsumedTypes(fsType));
        }
      }

      // uima.tcas.Annotation has to be defaulted to all annotation types
      if (alltypes.size() == 0) {
        alltypes.add(rootAnnoType);
        alltypes.addAll(typeSystem.getProperlySubsumedTypes(rootAnnoType));
      }
      return alltypes.toArray(new Type[alltypes.size()]);
    }

    static LowLevelIterator getIterator(LowLevelIndex idx) {
      return idx.ll_rootIterator();
    }
  }

  static String getCopyright() {
    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
  }

  private final LowLevelIterator iterators[];

  /**
   * Indexed by type code, as returned by ll_getFSRefType.
   */
  final int[] type_priority;
  /**
   * Indexed by a priority value read from the heap top.
   */
  final int[] type_classes;

  protected final TypeIteratorHeap heap;

  final LowLevelCAS lcas;

  // End of the annotation covering this iterator
  int coverEnd;

  // The current annotation
  private int current_anno;

  final int begin_code;
  final int end_code;

  // Threshold for switching between skip and advance.
  static final int SKIP_THRESHOLD = 100;

  public static Type[] computeScanFilter(Iterable<Type> types, TypeSystem typeSystem) {

    if (shouldUseStdIterator())
      return UsingStdIterator.computeScanFilter(types, typeSystem);
    else
      return UsingRootIterator.computeScanFilter(types, typeSystem);
  }

  /* Returns true if the UIMA core version (major * 10 + minor) is less than 2.3. */
  static boolean shouldUseStdIterator() {
    // UIMA 2.2 gives 22 and selects the standard iterator; 2.3 gives 23 and selects the root
    // iterator.
    return (UIMAFramework.getMajorVersion() * 10) + UIMAFramework.getMinorVersion() < 23;
  }

  static LowLevelIterator getIterator(LowLevelIndex idx) {

    if (shouldUseStdIterator())
      return UsingStdIterator.getIterator(idx);
    else
      return UsingRootIterator.getIterator(idx);
  }

  public TypeSetSubIterator(CAS tcas, Type[] scanFilter, int[] priorities, int[] pclasses) {

    current_anno = 0;
    type_priority = priorities;
    type_classes = pclasses;
    lcas = (LowLevelCAS) tcas;

    LowLevelTypeSystem type_system = lcas.ll_getTypeSystem();

    begin_code = type_system.ll_getCodeForFeatureName(CAS.FEATURE_FULL_NAME_BEGIN);
    end_code = type_system.ll_getCodeForFeatureName(CAS.FEATURE_FULL_NAME_END);

    LowLevelIndexRepository index_rep = lcas.ll_getIndexRepository();

    // One annotation index iterator per type of the scan filter.
    iterators = new LowLevelIterator[scanFilter.length];
    for (int i = 0; i < scanFilter.length; i++) {
      LowLevelIndex idx = index_rep.ll_getIndex("AnnotationIndex", type_system
          .ll_getCodeForType(scanFilter[i]));
      iterators[i] = getIterator(idx);
    }

    // Initialize the heap; start off at the start with an empty annotation.
    heap = new TypeIteratorHeap(iterators.length);
    // While any cell still holds next_match -1, the top is such an unloaded cell. After
    // iterators.length calls, every iterator therefore has one entry, as long as begins are
    // non-negative.
    for (int i = 0; i < iterators.length; ++i)
      updateHeapTop(iterators[heap.getTopIteratorIdx()]);
    // With coverEnd 0, nothing is current until a cover annotation is set.
    coverEnd = 0;
  }

  /**
   * Copy constructor - copies the iterators and the heap.
   *
   * @param c What was copied.
   */
  private TypeSetSubIterator(TypeSetSubIterator c) {

    lcas = c.lcas;
    type_priority = c.type_priority;
    type_classes = c.type_classes;

    coverEnd = c.coverEnd;

    iterators = new LowLevelIterator[c.iterators.length];
    // The iterators and the heap are copied, so the clone advances without moving this instance.
    for (int i = 0; i < iterators.length; ++i)
      iterators[i] = (LowLevelIterator) c.iterators[i].copy();

    heap = c.heap.clone();
    current_anno = c.current_anno;

    begin_code = c.begin_code;
    end_code = c.end_code;
  }

  @Override
  public TypeSetSubIterator clone() {
    return new TypeSetSubIterator(this);
  }

  // Sets the current annotation if there is a valid one within coverEnd.
  private void setCurrAnno() {
    // Only an annotation that begins before the cover's end is exposed; 0 means none.
    if (heap.getTopNextMatch() < this.coverEnd) {
      LowLevelIterator it = iterators[heap.getTopIteratorIdx()];
      current_anno = it.ll_get();
    } else {
      current_anno = 0;
    }
  }

  // Updates the heap top information from the iterator.
  private void updateHeapTop(LowLevelIterator it) {
    // The iterator must be the one at the heap top, because these values overwrite cell 0.
    if (it.isValid()) {
      int next_anno = it.ll_get();
      int begin = lcas.ll_getIntValue(next_anno, begin_code);
      int end = lcas.ll_getIntValue(next_anno, end_code);
      int type = lcas.ll_getFSRefType(next_anno);
      heap.updateTop(begin, end, type_priority[type]);
    } else {
      // An exhausted iterator sorts after every annotation. MAX_VALUE - 1 keeps the difference
      // with a cleared cell's -1 inside int range.
      heap.updateTop(Integer.MAX_VALUE - 1, 0, 0);
    }
  }

  // Skip to the first annotation >= anno_begin; use information about the
  // coming annotation.
  private void skipTo(int anno, int anno_begin) {
    // Each iterator is repositioned with moveTo instead of stepping. The loop repeats until the
    // smallest pending begin reaches anno_begin.
    LowLevelIterator it = iterators[heap.getTopIteratorIdx()];
    while (heap.getTopNextMatch() < anno_begin) {
      it.moveTo(anno);
      updateHeapTop(it);
      it = iterators[heap.getTopIteratorIdx()];
    }
  }

  // Advance to the first annotation that begins >= nextOfs.
  private void advanceTo(int nextOfs) {
    LowLevelIterator it = iterators[heap.getTopIteratorIdx()];
    while (heap.getTopNextMatch() < nextOfs) {
      // Only the top iterator moves here; afterwards the heap brings the next lagging iterator to
      // the top.
      while (it.isValid() && lcas.ll_getIntValue(it.ll_get(), begin_code) < nextOfs)
        it.moveToNext();
      updateHeapTop(it);
      it = iterators[heap.getTopIteratorIdx()];
    }
  }

  // Go below a given covering annotation.
  private void goBelow(int _new_cover_anno) {
    // coverEnd is set first, so setCurrAnno tests against the new cover.
    coverEnd = lcas.ll_getIntValue(_new_cover_anno, end_code);
    LowLevelIterator it = iterators[heap.getTopIteratorIdx()];

    // Skip forward to the _new_cover_anno.
    while (it.isValid() && _new_cover_anno != it.ll_get()) {
      it.moveToNext();
      updateHeapTop(it);
      LowLevelIterator nit = iterators[heap.getTopIteratorIdx()];
      if (it == nit) {
        current_anno = 0;
        return;
      }
      it = nit;
    }

    if (!it.isValid()) {
      current_anno = 0;
      return;
    }

    // Find the next annotation that is completely below the coverEnd.
    int pclass = type_classes[heap.getTopPriority()];
    while (heap.getTopPriority() < pclass && heap.getTopEnd() == coverEnd) {
      it.moveToNext();
      updateHeapTop(it);
      it = iterators[heap.getTopIteratorIdx()];
    }
    setCurrAnno();
  }

  public void advanceCoverAnno(AnnotationFS _new_cover_anno) {
    int begin = _new_cover_anno.getBegin();
    int anno_code = lcas.ll_getFSRef(_new_cover_anno);

    // The distance is measured from the old cover end to the new begin. Beyond SKIP_THRESHOLD
    // characters, moveTo replaces stepping.
    if (begin - coverEnd > SKIP_THRESHOLD)
      skipTo(anno_code, begin);
    else
      advanceTo(begin);

    coverEnd = _new_cover_anno.getEnd();
    setCurrAnno();
  }

  public void diveUnder(AnnotationFS _new_cover_anno) {
    int begin = _new_cover_anno.getBegin();
    int pos = heap.getTopNextMatch();
    int anno_code = lcas.ll_getFSRef(_new_cover_anno);

    // With pos 350, begin 500 uses skipTo and begin 360 steps forward. Begin 300 lies behind the
    // heap, so clear() sets every cell to -1 and skipTo repositions all iterators.
    if (begin - pos > SKIP_THRESHOLD)
      skipTo(anno_code, begin);
    else if (begin >= pos)
      advanceTo(begin);
    else {
      heap.clear();
      skipTo(anno_code, begin);
    }
    goBelow(anno_code);
  }

  public boolean moveToAlternativeOrNext() {
    // An alternative is a following annotation with the same begin and end and a priority below
    // the current class. Without one, everything beginning before the current end is skipped.
    int begin = heap.getTopNextMatch();
    int end = heap.getTopEnd();
    int cl = type_classes[heap.getTopPriority()];

    LowLevelIterator it = iterators[heap.getTopIteratorIdx()];
    it.moveToNext();
    updateHeapTop(it);

    // Do we have an alternative for the current annotation?
    if (heap.getTopNextMatch() == begin && heap.getTopEnd() == end
        && heap.getTopPriority() < cl) {
      setCurrAnno();
      return true;
    } else {
      // No alternative; advance to the end of the current match.
      advanceTo(end);
      setCurrAnno();
      return false;
    }
  }

  public boolean isValid() {
    return current_anno != 0;
  }

  public AnnotationFS get() {
    return (AnnotationFS) lcas.ll_getFSForRef(current_anno);
  }

  public int ll_get() {
    return current_anno;
  }

  // Return the end of the match in the CAS coordinates.
  public int getEnd() {
    // The end comes from the heap top, which holds current_anno only while current_anno is
    // nonzero.
    assert (current_anno != 0);
    return heap.getTopEnd();
  }
}

package com.ibm.talent.jfst;

/**
 * Priority queue which  stores the next_match and end positions of the current
 * annotations for a list of iterators, and also takes into account its type
 * priority.  Keeps track of the iterators that has the lexicographically
 * least (in order next_match,  end_offset, type priority) next
 * annotation.
 *
 */
public final class TypeIteratorHeap {

  static String getCopyright() {
    return "\n\n(C) Copyright IBM Corp. 2003, 2010.\n\n";
  }

  /**
   * Flat array of cells, CELL_SIZE ints each; cell i starts at index i * CELL_SIZE.
   */
  private final int data[];

  private static final int CELL_SIZE = 4;

  /**
   * The field order within a cell is the comparison order. The length is stored negated (begin -
   * end), so for equal starts the longer annotation sorts first: [5,9) stores -4 and precedes
   * [5,7), which stores -2. The iterator index comes last, so two distinct cells never compare
   * equal.
   */
  private static final int OFS_NEXT_MATCH = 0;
  private static final int OFS_NEG_LEN = 1;
  private static final int OFS_TYPE_PRIORITY = 2;
  private static final int OFS_ITERATOR_IDX = 3;

  /** Total number of cells in the priority queue */
  private final int cell_count;

  /** Cells that are sorted properly. */
  private static final int SORTED_SECTION = 3;

  public TypeIteratorHeap(int iterator_count) {
    data = new int[iterator_count * CELL_SIZE];
    cell_count = iterator_count;
    clear();
  }

  /**
   * Every cell gets next_match -1, which sorts before any non-negative begin. The other fields are
   * equal and cells are ordered by iterator index, so the result is a valid heap.
   */
  public void clear() {
    for (int i = 0; i < cell_count; ++i) {
      data[i * CELL_SIZE + OFS_NEXT_MATCH] = -1;
      data[i * CELL_SIZE + OFS_NEG_LEN] = 0;
      data[i * CELL_SIZE + OFS_TYPE_PRIORITY] = 0;
      data[i * CELL_SIZE + OFS_ITERATOR_IDX] = i;
    }
  }
  
  /**
   * The array is copied, so the clone's ordering changes independently of this heap.
   */
  private TypeIteratorHeap(int[] data, int freepos) {
    assert(freepos*CELL_SIZE <= data.length);
    cell_count = freepos;
    this.data = data.clone();
  }

  @Override
  public TypeIteratorHeap clone() {
    return new TypeIteratorHeap(data, cell_count);
  }

  /** Updates the top of the heap with the given annotation values.  */
  public void updateTop(int next_match_start, int next_match_end, int type_priority) {
    // Only cell 0 changes, and moveDown(0) restores the order. Callers must read getTopIteratorIdx
    // before calling this.
    data[OFS_NEXT_MATCH] = next_match_start;
    data[OFS_NEG_LEN] = next_match_start - next_match_end;
    data[OFS_TYPE_PRIORITY] = type_priority;
    moveDown(0);
  }

  /** Returns the next_match of the iterator at the top of the queue. */
  public int getTopNextMatch() {
    return data[OFS_NEXT_MATCH];
  }

  /** Returns the end offset of the iterator at the top of the queue. */
  public int getTopEnd() {
    // begin - (begin - end) gives the end back: 5 - (-4) = 9.
    return data[OFS_NEXT_MATCH] - data[OFS_NEG_LEN];
  }

  /** Returns the type priority of the iterator at the top of the queue. */
  public int getTopPriority() {
    return data[OFS_TYPE_PRIORITY];
  }

  /** Returns the index of the iterator at the top of the queue. */
  public int getTopIteratorIdx() {
    return data[OFS_ITERATOR_IDX];
  }

  private void swap(int cell1, int cell2) {
    cell1 *= CELL_SIZE;
    cell2 *= CELL_SIZE;
    for (int i = 0; i < CELL_SIZE; ++i) {
      int t = data[cell1 + i];
      data[cell1 + i] = data[cell2 + i];
      data[cell2 + i] = t;
    }
  }

  /*
   * Compares the four-tuple of integers in two cells lexicographically.
   *
   * @param cell1, cell2 The cells to compare.
   * @return <code>&lt;0</code> if cell[cell1] is less than cell[cell2];
   *         <code>0</code> if they're equal;
   *         <code>&gt;0</code> if cell[cell1] is greater than cell[cell2].
   */
  private int compare(int cell1, int cell2) {
    // Relies on each field difference fitting in an int.
    cell1 *= CELL_SIZE;
    cell2 *= CELL_SIZE;

    int l = 0;
    int d = data[cell1 + l] - data[cell2 + l];
    while (d == 0 && ++l < CELL_SIZE)
      d = data[cell1 + l] - data[cell2 + l];
    return d;
  }

  /**
   * Moves a node down until its parent(s) is/are less than or equal to it.
   * Returns the new position of the node.
   */
  private int moveDown(int cell) {
    // Move down the top. If the element in question is greater than any of its
    // children, swap the element with the child with the smallest
    // 'next_match'. In this case, we don't have to care about the first three
    // nodes, which are guaranteed to be sorted.
    int dncell = cell + 1;
    // Cells 0..SORTED_SECTION form a chain in which cell c's only child is c + 1. From cell
    // SORTED_SECTION on, cell c has children 2c - 2 and 2c - 1; for example, cell 3 has 4 and 5,
    // and cell 5 has 8 and 9. With fewer than four cells, the chain covers all of them.
    int sorted_end = Math.min(SORTED_SECTION, cell_count - 1);
    while (cell < sorted_end) {
      if (compare(cell, dncell) <= 0)
        return cell;
      swap(cell, dncell);
      cell = dncell;
      dncell = cell + 1;
    }

    // See if we reached the pre-sorted section; if we did, we know that we need
    // to look at both children, and perform a smart swap. If we didn't, we know
    // that we're sorted as far as this element is concerned; exit.
    assert(dncell == cell * 2 - 2 || dncell == cell_count);
    while (dncell < cell_count) {
      // Choose the downstream neighbor which is the smallest of its siblings.
      if (dncell + 1 < cell_count && compare(dncell, dncell + 1) > 0)
        ++dncell;
      if (compare(cell, dncell) <= 0) {
        return cell;
      }
      // If this node is greater than the smaller child, swap with it and
      // proceed.
      swap(cell, dncell);
      cell = dncell;
      dncell = cell * 2 - 2; // Two children sort of 'cover up' a parent.
    }
    return cell;
  }

  @Override
  public String toString() {
    // Prints each cell as (next_match neg_len priority iterator_idx).
    String res = "[";
    for (int i = 0; i < cell_count; ++i) {
      res += "(" + data[i * CELL_SIZE];
      for (int j = 1; j < CELL_SIZE; ++j)
        res += " " + data[i * CELL_SIZE + j];
      res += ")";
    }
    res += "]";
    return res;
  }
}

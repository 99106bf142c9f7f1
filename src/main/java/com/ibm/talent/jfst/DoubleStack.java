package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.MSymbol;
import com.ibm.talent.fstSymbols.VSymbol;

/**
 * This class is used instead of a stack of element objects in order to
 * minimize the number of allocated objects. It holds the path of transitions
 * followed so far together with the matched annotations.
 * When scanning all possible paths, the scanner needs to remember the path
 * followed up to this point. At the end of each path it discovers, it makes a
 * copy of the path. Since the paths may be rather long, and there may be very
 * many of those, allocating fast is very important. While in the course of a
 * path each new element pushed on the stack is a new object, these objects are
 * popped off in reverse order of their allocation. In this sense, they behave
 * like the stack frames. The clone operation is done once per match, as opposed
 * to once per symbol.
 */
public final class DoubleStack {

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * One element of the DoubleStack.
	 */
	final class Element {
		/**
		 * Fields are final, so clones of the stack can share Element objects.
		 */
		final AnnotationElement annotation;
		final com.ibm.talent.jfst.Transition transition;
		final int endPosition;

		Element() {
			// The start element's end position of -1 is inherited by a first push that does not
			// advance.
			this(null, null, -1);// start element
		}

		/**
		 * @param anno
		 * @param trans
		 * @param endPos
		 */
		Element(final AnnotationElement anno, final Transition trans, final int endPos) {
			annotation = anno;
			transition = trans;
			endPosition = endPos;
		}

		@Override
		public Element clone() {
			return new Element(annotation, transition, endPosition);
		}
	}

	/**
	 * This is the elements of the stack. During scanning, it is used as stack.
	 * When a match is found, it is copied to hold the match. We do this, so
	 * that users get a copy of the match in a stack, so that they can easily
	 * extract the matched elements.
	 */
	Element[] stack;
	/** index of last element in stack. */
	int last_element;

	/**
	 * Construct a new DoubleStack initialized to be empty.
	 */
	public DoubleStack() {
		// Slot 0 always holds the start element; real entries begin at index 1, so size() equals
		// last_element.
		stack = new Element[16];
		last_element = 0;
		stack[0] = new Element(); // start element
	}

	/**
	 * Construct a copy of another DoubleStack.
	 * 
	 * @param stack
	 * @param last
	 */
	private DoubleStack(final Element[] stack, final int last) {
		last_element = last;
		// The copy is sized exactly to last + 1 entries, so the first push onto a clone grows it,
		// e.g. 4 entries become 8.
		this.stack = new Element[last + 1];
		System.arraycopy(stack, 0, this.stack, 0, last + 1);
	}

	/**
	 * @return a copy of a DoubleStack.
	 */
	@Override
	public DoubleStack clone() {
		return new DoubleStack(stack, last_element);
	}

	/**
	 * Push a new element onto the stack. If we take a non-advancing transition,
	 * the endPosition will be the same as for the previous element. This is the
	 * position in the cas that advanced to contain this element. <code>
	 * assert startPosition>=0;
	 * assert endPosition>0;
	 * assert startPosition<=endPosition;
	 * </code>
	 * 
	 * @param annotation
	 * @param transition
	 */
	public void push(final AnnotationElement annotation, final Transition transition) {
		int endPosition;
		if (!transition.getSymbol().getMSymbol().isNoAdvance()) {
			endPosition = annotation.getEnd();
		} else {
			// A non-advancing transition repeats the previous end position instead of reading the
			// annotation's end.
			endPosition = stack[last_element].endPosition;
		}
		last_element++;
		if (last_element >= stack.length) {
			// Doubling capacity, e.g. 16 to 32, keeps growth cost amortized over many pushes.
			final Element[] nstack = new Element[stack.length * 2];
			System.arraycopy(stack, 0, nstack, 0, stack.length);
			stack = nstack;
		}
		stack[last_element] = new Element(annotation, transition, endPosition);
	}

	/**
	 * Get the last transition in the stack.
	 * 
	 * @return a transition object.
	 */
	public Transition peekTransition() {
		return stack[last_element].transition;
	}

	/**
	 * This method assumes that the top-most index is pointing to an element. It
	 * does not check this.
	 * 
	 * @param index
	 * @return a transition object
	 */
	public Transition getTransition(final int index) {
		// Index is 0-based over real entries and skips the start element in slot 0.
		return stack[index + 1].transition;
	}

	/**
	 * @return the bottom-most element's transition
	 */
	public Transition getFirstTransition() {
		// Valid only when at least one element has been pushed; otherwise it reads past the start
		// element.
		return stack[1].transition;
	}

	/**
	 * @return the first element's transition that is not !!empty, i.e., one
	 *         that may render an annotation. This method isslow. it goes though
	 *         all elements in the stack.
	 */
	public Transition getFirstNonEmptyTransition() {
		final int last = last_element;
		final Element[] l_stack = stack;
		for (int i = 1; i <= last; ++i) {
			final Transition transition = l_stack[i].transition;
			if (!transition.getSymbol().getMSymbol().isEmpty())
				return transition;
		}
		return null;
	}

	/**
	 * @return the bottom-most element's annotation
	 */
	public AnnotationElement getFirstAnnotation() {
		return stack[1].annotation;
	}

	/**
	 * @param index
	 * @return an annotation element
	 */
	public AnnotationElement getAnnotation(final int index) {
		return stack[index + 1].annotation;
	}

	/**
	 * 
	 * @return the top-most annotation in stack
	 */
	public AnnotationElement peekAnnotation() {
		return stack[last_element].annotation;
	}

	public boolean empty() {
		// True when only the start element remains.
		return last_element == 0;
	}

	public int getLastPosition() {
		return stack[last_element].endPosition;
	}

	/**
	 * Pop last element off the stack. also pop all additional symbols in the
	 * MSymbol and VSymbol
	 */
	public void pop() {
		// Each pop also pops the VSymbol, when there is one, and then the MSymbol of the removed
		// transition, so symbol state stays in step with the path.
		final Element element = stack[last_element];
		last_element--;
		assert last_element >= 0;
		final Transition transition = element.transition;
		final VSymbol vSymbol = transition.getSymbol().getVSymbol();
		if (vSymbol != null) {
			vSymbol.pop();
		}
		final MSymbol mSymbol = transition.getSymbol().getMSymbol();
		mSymbol.pop();
	}

	/**
	 * @return the number of elements in the stack, also the index of its last
	 *         element.
	 */
	public int size() {
		return last_element;
	}

	public void clear() {
		// Unlike pop(), this does not pop MSymbol or VSymbol state; it only resets the index,
		// leaving the start element in place.
		last_element = 0;
	}

}

package com.ibm.talent.fstSymbols;

import java.util.List;

import org.apache.uima.cas.Type;

/** A class for passing around Java objects that have varying interpretations within the subject
  and having the type information alongside.
*/
public class RelArg {
  /**
   * Codes 1 to 18 are the indexes of their names in typeText. A new code needs a name added at the
   * same position.
   */
  public final static int tUNKNOWN = -1 ;
  public final static int tFTR_NAME = 1 ;
  public final static int tVAR_NAME = 2 ;
  public final static int tINT_VALUE = 3 ;
  public final static int tEXPR = 4 ;
  public final static int tBOOL_TRUE = 5 ;
  public final static int tBOOL_FALSE = 6 ;
  public final static int tQ_STRING = 7 ;
  public final static int tRX_STRING = 8 ;
  public final static int tORTHO_TST = 9 ;
  public final static int tSELF_TFS = 10 ;
  public final static int tSELF_STR = 11 ;
  public final static int tFS_TYPE = 12 ;
  public final static int tPSEUDO_FEATURE = 13 ;
  public final static int tEMBEDDED_TFS = 14 ;
  public final static int tFLOAT_VALUE = 15 ;
  public final static int tNULL_VALUE = 16 ;
  public final static int tARRAY_VALUE = 17 ;
  public final static int tSELF_ALT = 18 ;
/* only used for diagnostics. This must correspond to the static fields above */
  public static final String[] typeText = { 
    "UNKNOWN",
    "FEATURE NAME",
    "VARIABLE VALUE",
    "INTEGER VALUE",
    "EXPRESSION",
    "BOOLEAN TRUE",
    "BOOLEAN FALSE",
    "QUOTED STRING",
    "REGEX STRING",
    "ORTHOGRAPHIC TEST",
    "SELF FEATURE STRUCTURE (THIS)",
    "COVERED TEXT",
    "FEATURE STRUCTURE TYPE", 
    "PSEUDO FEATURE",
    "EMBEDDED FEATURE STRUCTURE",
    "FLOAT VALUE",
    "NULL VALUE",
    "ARRAY VALUE",
    "SELF FEATURE STRUCTURE WITH ALTERNATIVES"
  };
  
  /** the logical type of the argument represented */
  private int type = tUNKNOWN;
  /** the value of the argument as a String */
  private String valString = "";
  /**
   * The display image is independent of valString and stays empty until setStringImage is called.
   */
  private String strImage = "";
  
  /** support for arrays */
  private List<RelArg> children = null;
  
  /** copyright function */
  static String getCopyright() { return "\n\n(C) Copyright Example Company 2007, 2010.\n\n"; }
  
  /** constructors */
  public RelArg() { 
    this.type = tUNKNOWN;
    this.strImage = "";
    return;
  }
  
  public RelArg(int _type, Type fsType) {
    this.type = _type;
    // A null type leaves valString null, unlike the default "".
    if (fsType == null) { 
      this.valString = null;
    } else { 
      this.valString = fsType.getName();
    }
  }
  
  /**
   * valString holds any kind of value as text, and type decides how it is read, e.g. tINT_VALUE
   * with "42".
   */
  public RelArg(int _type, String _strValue) { 
    this.type = _type;
    this.valString = _strValue;
  }

  /**
   * The list is stored as given, not copied, and valString keeps its default "".
   */
  public RelArg( List<RelArg> children) { 
    this.type = tARRAY_VALUE;
    this.children = children;
  }

  public String getStringImage() { return strImage; }
  public void setStringImage(String str) { strImage = str; }
  public int getType() { return type; }
  public String getValString() { return valString; }
  public List<RelArg> getChildren() { return children; }
}

/*
 * Builds screen positions for each dialog element from an optional per-language properties file,
 * using a built-in default for any point the file does not supply. The class's static initialiser
 * fixes a base directory under the path in the "bluray.vfs.root" system property. The constructor
 * picks a language subdirectory, loads coords.properties into the shared Properties object, and
 * then fills each public Point through parsePoint. A missing file, directory or entry never stops
 * construction; it only makes points fall back to their defaults.
 */
package unnamed;

/*
 * Screen positions of the dialog elements, read from coords.properties
 * with built-in defaults.
 */
public final class ScreenCoordinates
{
  /**
   * Each public point is assigned once in the constructor from the property whose key matches the
   * field's name, and nothing here changes it afterwards.
   */
  public java.awt.Point downloadTitle;
  public java.awt.Point downloadBar;
  public java.awt.Point downloadCancel;

  public java.awt.Point storageFullTitle;
  public java.awt.Point storageFullCard;
  public java.awt.Point storageFullRequiredSize;
  public java.awt.Point storageFullAvailableSize;
  public java.awt.Point storageFullContinue;
  public java.awt.Point storageFullTryAgain;

  public java.awt.Point storageNotPresentTitle;
  public java.awt.Point storageNotPresentCard;
  public java.awt.Point storageNotPresentRequiredSize;
  public java.awt.Point storageNotPresentContinue;
  public java.awt.Point storageNotPresentTryAgain;

  public java.awt.Point tryAgainTitle;
  public java.awt.Point tryAgainContinue;
  public java.awt.Point tryAgainTryAgain;

  public java.awt.Point updateInfoTitle;
  public java.awt.Point updateInfoCard;
  public java.awt.Point updateInfoRequiredSize;
  public java.awt.Point updateInfoAvailableSize;
  public java.awt.Point updateInfoYes;
  public java.awt.Point updateInfoNo;





  /**
   * This must be non-null before parsePoint runs, because the getProperty call sits outside
   * parsePoint's try block.
   */
  private java.util.Properties properties;

  /**
   * This is computed once when the class loads and is shared by every instance.
   */
  private static final java.io.File jarDirectory;
static
{
  StringBuffer sb;

  sb = new StringBuffer();

 /* [bluray.vfs.root]/BDMV/JAR/88888 */
  sb.append (System.getProperty ("bluray.vfs.root"));
  sb.append (java.io.File.separator);
  sb.append ("BDMV");
  sb.append (java.io.File.separator);
  sb.append ("JAR");
  sb.append (java.io.File.separator);
  sb.append ("88888");

  jarDirectory = new java.io.File (sb.toString ());
}





  public ScreenCoordinates ()
{
  java.io.File langDirectory;
  java.io.FileInputStream fis;

  // This object is created before the try block so that it exists even when loading fails. In that
  // case it stays empty and parsePoint returns defaults.
  properties = new java.util.Properties ();

 //
 // Load the values of this class from
 // [JarDirectory]/[CurrentLanguage]/coords.properties.
 //
 // The language priorities are:
 //   1) BDLiveXlet.readPsr18 ()
 //   2) "eng" (default)
 //
  try {
    //- Search for the properties file (in [CurrentLanguage]/coords.properties)
    langDirectory = new java.io.File (jarDirectory, BDLiveXlet.readPsr18 ());
    // The "eng" fallback is not checked for existence. If it is also absent, the FileInputStream
    // constructor throws and the catch below swallows the error.
    if (!langDirectory.exists ())
      //- Select default
      langDirectory = new java.io.File (jarDirectory, "eng");

    //- Load properties
    fis = new java.io.FileInputStream(new java.io.File (langDirectory, "coords.properties"));
    // The finally block closes the stream whether or not load succeeds. Any load error still
    // reaches the outer catch.
    try
      { properties.load (fis); }
    finally
      { fis.close (); }
    }
  catch (Exception ex)
    { /* ignore */ }

  // Each call passes the key, then the default x, then the default y.
  this.downloadTitle             = parsePoint ("downloadTitle",            643,  141);
  this.downloadBar               = parsePoint ("downloadBar",              830,  599);
  this.downloadCancel            = parsePoint ("downloadCancel",           883,  915);

  this.storageFullTitle          = parsePoint ("storageFullTitle",         608,  141);
  this.storageFullCard           = parsePoint ("storageFullCard",          456,  416);
  this.storageFullRequiredSize   = parsePoint ("storageFullRequiredSize",  1390, 700);
  this.storageFullAvailableSize  = parsePoint ("storageFullAvailableSize", 1320, 755);
  this.storageFullContinue       = parsePoint ("storageFullContinue",      531,  915);
  this.storageFullTryAgain       = parsePoint ("storageFullTryAgain",      1159, 915);

  this.storageNotPresentTitle         = parsePoint ("storageNotPresentTitle",         608,  141);
  this.storageNotPresentCard          = parsePoint ("storageNotPresentCard",          454,  362);
  this.storageNotPresentRequiredSize  = parsePoint ("storageNotPresentRequiredSize",  1390, 805);
  this.storageNotPresentContinue      = parsePoint ("storageNotPresentContinue",      531,  915);
  this.storageNotPresentTryAgain      = parsePoint ("storageNotPresentTryAgain",      1159, 915);

  this.tryAgainTitle      = parsePoint ("tryAgainTitle",      625,  141);
  this.tryAgainContinue   = parsePoint ("tryAgainContinue",   531,  915);
  this.tryAgainTryAgain   = parsePoint ("tryAgainTryAgain",   1159, 915);

  this.updateInfoTitle          = parsePoint ("updateInfoTitle",          608,  141);
  this.updateInfoCard           = parsePoint ("updateInfoCard",           457,  536);
  this.updateInfoRequiredSize   = parsePoint ("updateInfoRequiredSize",   1400, 535);
  this.updateInfoAvailableSize  = parsePoint ("updateInfoAvailableSize",  1320, 595);
  this.updateInfoYes            = parsePoint ("updateInfoYes",            820,  808);
  this.updateInfoNo             = parsePoint ("updateInfoNo",             1032, 808);
}





 /* Reads an "x,y" entry; falls back to the given defaults if it is missing or malformed. */
  private java.awt.Point parsePoint (java.lang.String name, int x, int y)
{
  java.lang.String value;
  int position;
  int parsedX;
  int parsedY;

  value = properties.getProperty (name);
  try
    {
      // A missing key gives a null value, so this line throws and the default is used. A value
      // with no comma gives -1, so substring(0, -1) throws and the default is used.
      position = value.indexOf (',');

      // For "12,34" this gives 12 and then 34. parseInt does not trim, so " 12" falls back to the
      // default. So does "1,2,3", because its second part, "2,3", does not parse.
      parsedX = java.lang.Integer.parseInt (value.substring (0, position));
      parsedY = java.lang.Integer.parseInt (value.substring (position + 1));

      return new java.awt.Point (parsedX, parsedY);
    }
  catch (java.lang.Exception ex)
    {
      return new java.awt.Point (x, y);
    }
}



} /*----- End of class -----*/

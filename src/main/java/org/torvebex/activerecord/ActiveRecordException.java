package org.torvebex.activerecord;

/**
 * Exception type used by ActiveRecord. It adds no additional data/features
 * to the standard Java Exception class.
 */
public class ActiveRecordException extends Exception
{
  /**
   * Fixed so the serialized form stays readable when the class is recompiled.
   */
  private static final long serialVersionUID = -1305233534054765602L;

  /**
   * Constructs an ActiveRecordException with a detailed message
   *
   * @param message - detailed message
   */
  public ActiveRecordException (String message)
  {
    super (message);
  }

  /**
   * Constructs an ActiveRecordException without a detailed message
   */
  public ActiveRecordException ()
  {
    super ();
  }
}

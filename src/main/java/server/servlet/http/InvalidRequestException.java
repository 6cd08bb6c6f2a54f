package server.servlet.http;

import java.io.IOException;

/**
 * An exception raised because client sends an invalid request to server
 */
public class InvalidRequestException extends IOException 
{
  public InvalidRequestException() {}
  public InvalidRequestException(String s)
  {
      super(s);
  }
}

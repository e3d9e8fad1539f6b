/*
 * Plain holder for one collected menu link, with a getter and setter per attribute; every field
 * stays null until its setter is called.
 */
package com.cj.menu;

/**
 * One menu item collected by MenuTag: the link's text, its href (value) and its inline style.
 */
public class MenuBean
{
  private String value = null;
  private String text  = null;
  private String style = null;

  public String getValue()
  {
    return value;
  }

  public void setValue(String _value)
  {
    this.value = _value;
  }

  public String getText()
  {
    return text;
  }

  public void setText(String _text)
  {
    this.text = _text;
  }

  public String getStyle()
  {
    return style;
  }

  public void setStyle(String _style)
  {
    this.style = _style;
  }
}

/*
 * Passes one link's value, text and style to the nearest enclosing MenuTag when the item tag
 * starts, and writes nothing to the page itself.
 */
package com.cj.menu;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * One link of the enclosing menu tag: hands its value (href), text and style to MenuTag.addItem.
 */
public class ItemTag extends TagSupport
{
  private String value = null;
  private String text  = null;
  private String style = null;

  public void setValue(String _value)
  {
    this.value = _value;
  }

  public void setText(String _text)
  {
    this.text = _text;
  }

  public void setStyle(String _style)
  {
    this.style = _style;
  }

  @Override
  public int doStartTag() throws JspException
  {
    // The tag must sit inside a MenuTag by its parent chain (the test sets it with setParent);
    // with no such ancestor menu is null and addItem throws.
    MenuTag menu = (MenuTag)findAncestorWithClass(this, MenuTag.class);

    menu.addItem(value, text, style);

    // Any body of the item tag is never evaluated.
    return SKIP_BODY;
  }
}

/*
 * A JSP body tag that turns menu entries into a block of link anchors. Entries passed to addItem
 * are kept in a Vector until doEndTag. doEndTag first puts defaults into any unset attribute. It
 * then writes a style block from getCommons, followed by a div of anchor links. A page-scope
 * counter gives each rendered menu its own index, so the class names and CSS rules of several
 * menus on one page do not clash.
 */
package com.cj.menu;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MenuTag extends BodyTagSupport
{
  private static final String HORIZONTAL    = "HORIZONTAL";
  private static final String VERTICAL      = "VERTICAL";
  
  /**
   * Orientation is compared case-insensitively against HORIZONTAL and VERTICAL. Any other value
   * gets the vmenu class but no style rules from getCommons.
   */
  private static final String DEFAULT_ORIENTATION    = HORIZONTAL;
  private static final String DEFAULT_HEIGHT         = "25px";
  private static final String DEFAULT_WIDTH          = "75px";
  private static final String DEFAULT_BACKGROUND     = "#DDD";
  private static final String DEFAULT_COLOR          = "black";
  
  private static final String DEFAULT_ITEMBACKGROUND = "black";
  private static final String DEFAULT_ITEMCOLOR      = "white";

  private static final String DEFAULT_ACTIVEBACKGROUND = "black";

  private static final String DEFAULT_ACTIVECOLOR      = "white";
  
  
  //page attribute holding the number of menus already rendered on the page
  private static final String MENU_COUNT_ATTRIBUTE = "mntgcj2005";
  
  //fields
  private Vector items = null;
  
  private String orientation   = null;
  private String height        = null;
  private String width         = null;
  private String background    = null;
  private String color         = null;
            
  /**
   * The item pair colours the hover state and the active pair colours the pressed state.
   * background and color colour the links at rest.
   */
  private String itemBackground = null;
  private String itemColor      = null;
  private String activeBackground = null;
  private String activeColor      = null;
  
  
  public MenuTag()
  {
  }

  public void setOrientation(String _orientation)
  {
      this.orientation = _orientation;
  }
  
  public String getOrientation()
  {
      return this.orientation;
  }

  public String getHeight()
  {
    return height;
  }

  public void setHeight(String _height)
  {
    this.height = _height;
  }

  public String getWidth()
  {
    return width;
  }

  public void setWidth(String _width)
  {
    this.width = _width;
  }
  
  public void setBackground(String _bg)
  {
    this.background = _bg;
  }

  public String getBackground()
  {
    return this.background;
  }

  public void setColor(String _color)
  {
    this.color = _color;
  }
  
  public String getColor()
  {
    return color;
  }

  public void setItemBackground(String _ib)
  {
    itemBackground = _ib;
  }

  public String getItemBackground()
  {
    return itemBackground;
  }

  public void setItemColor(String _ic)
  {
    itemColor = _ic;
  }

  public String getItemColor()
  {
    return itemColor;
  }

  public void setActiveBackground(String _ab)
  {
    activeBackground = _ab;
  }

  public String getActiveBackground()
  {
    return activeBackground;
  }

  public void setActiveColor(String _ac)
  {
    activeColor = _ac;
  }

  public String getActiveColor()
  {
    return activeColor;
  }

  
  /**
   * Text is always set. A null value or style leaves that bean property unset, so the anchor omits
   * its href or style attribute. Entries keep insertion order and duplicates are kept. The Vector
   * is created on first use.
   */
  public void addItem(String value, String text, String style)
  {
    //make/set bean data
    MenuBean item = new MenuBean();
    item.setText(text);
    
    if (value != null)
    {
      item.setValue(value);
    }
    
    if (style != null)
    {
      item.setStyle(style);
    }
    
    //keep/put in our vector
    if (items == null)
    {
      items = new Vector();
    }
    
    items.addElement(item);
  }
  
  @Override
  public int doAfterBody() throws JspException
  {
    // Clearing the buffered body keeps the tag's body text out of the page. SKIP_BODY means the
    // body is evaluated only once.
    BodyContent b = getBodyContent();
  
    if (b != null)
    { 
      b.clearBody();
    }
    
    return SKIP_BODY;
  }
  
  @Override
  public int doEndTag() throws JspException
  {
    StringBuffer tmp = new StringBuffer("");

    //check we have some items to work with
    if (items == null)
    {
      items = null;
      return EVAL_PAGE;
    }

    //check we have some items to work with
    if (items.size() == 0)
    {
      items = null;
      return EVAL_PAGE;
    }

    //fix some defaults
    if (orientation == null)
    {
      orientation = DEFAULT_ORIENTATION;
    }

    if (height == null)
    {
      height = DEFAULT_HEIGHT; 
    }

    if (width == null)
    {
      width = DEFAULT_WIDTH; 
    }

    if (background == null)
    {
      background = DEFAULT_BACKGROUND;
    }
    
    if (color == null)
    {
      color = DEFAULT_COLOR;
    }
    
    if (itemBackground == null)
    {
      itemBackground = DEFAULT_ITEMBACKGROUND;
    }
    
    if (itemColor == null)
    {
      itemColor = DEFAULT_ITEMCOLOR;
    }
    
    if (activeBackground == null)
    {
      activeBackground = DEFAULT_ACTIVEBACKGROUND;
    }
  
    if (activeColor == null)
    {
      activeColor = DEFAULT_ACTIVECOLOR;
    }
    
    // The counter lives in page scope and is shared by every menu tag on the page. For example,
    // the third menu that has items finds 2, uses classes like hmenu2 and stores 3.
    Integer menuCount = (Integer)pageContext.getAttribute(MENU_COUNT_ATTRIBUTE); //get ready index
    int ind = 0;
    if (menuCount == null) //first menu on the page
    {
      ind = 0;
    }
    else
    {
      ind = menuCount.intValue();
    }
    
    tmp.append(getCommons(ind));
    
    // The counter is advanced before the markup is written, so it has already moved even if the
    // write below fails.
    pageContext.setAttribute(MENU_COUNT_ATTRIBUTE, new Integer(ind + 1)); //add 1 that we have new menu
    
    tmp.append("<div");
    
    // Horizontal links are floated, so they give the div no height. The explicit height keeps the
    // container's box at the menu height.
    String cls = "vmenu"+ ind;
    
    if (orientation.equalsIgnoreCase(HORIZONTAL) == true)
    {
      tmp.append(" style=\"height:"); tmp.append(height); tmp.append("\"");
      cls = "hmenu"+ ind;
    }
    
    tmp.append(">\n");
  
    //generate each item
    for (int i = 0; i < items.size(); i++)
    {
      MenuBean menuBean = (MenuBean)items.elementAt(i);

      // All anchors of one menu share the indexed class, which is what ties them to this menu's
      // rules in the style block.
      tmp.append("<a class=\""); tmp.append(cls); tmp.append("\"");
      
      if (menuBean.getStyle() != null)
      {
        tmp.append(" style=\""); tmp.append(menuBean.getStyle()); tmp.append("\"");
      }
      
      if (menuBean.getValue() != null)
      {
        tmp.append(" href=\""); tmp.append(menuBean.getValue()); tmp.append("\"");
      }
      
      tmp.append(">");
      tmp.append(menuBean.getText());

      tmp.append("</a>\n");
    }
    
    //end component
    tmp.append("</div>\n");
      
    //try to print it
    try
    {
      // Any failure from the writer is rethrown as a JspException carrying the original exception
      // text.
      pageContext.getOut().write(tmp.toString());
    }
    catch (Exception e)
    {
      throw new JspException("Could not write data " + e.toString());
    }
    
    // Only the items are dropped after a successful write. The next use of a reused handler then
    // starts with an empty list but keeps its attributes.
    items = null;
  
    return EVAL_PAGE;
  }

  @Override
  public void release()
  {
    super.release();
    dropData();
  }

  /**
   * Clears all state when the container releases the handler. Between uses doEndTag drops only the
   * items, since a reused handler keeps the attributes the container set on it.
   */
  private void dropData()
  {
    items = null;
    orientation = null;
    height = null;
    width = null;
    background = null;
    color = null;
    itemBackground = null;
    itemColor = null;
    activeBackground = null;
    activeColor = null;
  }
  
  /**
   * Builds the CSS for one menu index. For index 1 and vertical orientation the first selector
   * reads "a.vmenu1, a.vmenu1:link, a.vmenu1:visited". Setting line-height equal to height centres
   * single-line text vertically in each block-level link.
   */
  private String getCommons(int ind)
  {
    StringBuffer tmp = new StringBuffer("");
    
    tmp.append("\n<style type=\"text/css\">\n");

    if (orientation.equalsIgnoreCase(VERTICAL) == true)
    {   
      tmp.append("a.vmenu");
      tmp.append(ind + ",");
      tmp.append(" a.vmenu");
      tmp.append(ind + ":");
      tmp.append("link, a.vmenu");
      tmp.append(ind + ":");
      tmp.append("visited {display:block; width:");
      tmp.append(width);
      tmp.append(";"); 
      tmp.append("height:");
      tmp.append(height);
      tmp.append(";"); 
      tmp.append("background:");
      tmp.append(background);
      tmp.append(";"); 
      tmp.append("color:");
      tmp.append(color);
      tmp.append(";");
      tmp.append("text-decoration:none; text-align:center;");
      tmp.append("line-height:");
      tmp.append(height);
      tmp.append(";");
      tmp.append("}\n");
   
      // Hover and active rules have equal specificity, so writing active after hover lets the
      // pressed colours win while the pointer is still over the link.
      tmp.append("a.vmenu");
      tmp.append(ind + ":");
      tmp.append("hover {background:");
      tmp.append(itemBackground);
      tmp.append("; color:");
      tmp.append(itemColor);
      tmp.append(";}\n");
  
      tmp.append("a.vmenu");
      tmp.append(ind + ":");
      tmp.append("active {background:");
      tmp.append(activeBackground);
      tmp.append("; color:");
      tmp.append(activeColor);
      tmp.append(";}\n");    
    }
    
    if (orientation.equalsIgnoreCase(HORIZONTAL) == true)
    {
      tmp.append("a.hmenu");
      tmp.append(ind + ",");
      tmp.append(" a.hmenu");
      tmp.append(ind + ":");
      tmp.append("link, a.hmenu");
      tmp.append(ind + ":");
      tmp.append("visited {display:block; width:");
      tmp.append(width);
      tmp.append(";"); 
      tmp.append("height:");
      tmp.append(height);
      tmp.append(";");
      tmp.append("background:");
      tmp.append(background);
      tmp.append(";");
      tmp.append("color:");
      tmp.append(color);
      tmp.append(";");
      tmp.append("text-decoration:none; text-align:center;");
      tmp.append("line-height:");
      tmp.append(height);
      tmp.append(";}\n");
  
      // This second rule repeats the same selectors only to add float:left, which lines the
      // block-level links up in a row.
      tmp.append("a.hmenu");
      tmp.append(ind + ",");
      tmp.append("a.hmenu");
      tmp.append(ind + ":");
      tmp.append("link, a.hmenu");
      tmp.append(ind + ":");
      tmp.append("visited {float:left;}\n");
  
      tmp.append("a.hmenu");
      tmp.append(ind + ":");
      tmp.append("hover");
      tmp.append(" {background:");
      tmp.append(itemBackground);
      tmp.append("; color:");
      tmp.append(itemColor);
      tmp.append(";}\n");

      tmp.append("a.hmenu");
      tmp.append(ind + ":");
      tmp.append("active"); 
      tmp.append(" {background:");
      tmp.append(activeBackground);
      tmp.append("; color:");
      tmp.append(activeColor);
      tmp.append(";}\n");
    }
    
    // The block is closed for every orientation, so an unrecognised orientation still yields an
    // empty but valid style element.
    tmp.append("</style>\n");
      
    return tmp.toString();
  }

}

/*
 * Creates tag handlers against one shared MockPageContext and calls them in container order: menu
 * doStartTag, one doStartTag per ItemTag whose parent is set to the menu, then menu doEndTag. The
 * page writer is then flushed and the mock response read back as the full page text. Some tests
 * swap in a new page context, which starts numbering over so the next menu writes hmenu0 again.
 */
package com.cj.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * Drives MenuTag and ItemTag as the container does and reads what they write to the page.
 */
public class MenuTagTest
{
  /**
   * Expected output for a horizontal menu with no attributes, numbered 0: items are 75px wide and
   * 25px high, and the div height matches the 25px line-height. It opens with a newline, so two
   * menus in a row are joined by "\n\n<style".
   */
  private static final String HORIZONTAL_DEFAULTS =
      "\n<style type=\"text/css\">\n"
    + "a.hmenu0, a.hmenu0:link, a.hmenu0:visited {display:block; width:75px;height:25px;"
    + "background:#DDD;color:black;text-decoration:none; text-align:center;line-height:25px;}\n"
    + "a.hmenu0,a.hmenu0:link, a.hmenu0:visited {float:left;}\n"
    + "a.hmenu0:hover {background:black; color:white;}\n"
    + "a.hmenu0:active {background:black; color:white;}\n"
    + "</style>\n"
    + "<div style=\"height:25px\">\n";

  /**
   * menu() and item() read this field when they are called, so reassigning it sends later handlers
   * to the new page.
   */
  private MockPageContext page = new MockPageContext();

  private MenuTag menu()
  {
    MenuTag menu = new MenuTag();
    menu.setPageContext(page);
    return menu;
  }

  private void item(MenuTag menu, String value, String text, String style) throws JspException
  {
    ItemTag item = new ItemTag();
    item.setPageContext(page);
    // Without this the item finds no MenuTag ancestor to add itself to.
    item.setParent(menu);
    item.setValue(value);
    item.setText(text);
    item.setStyle(style);
    item.doStartTag();
  }

  /** Renders a menu with one item named text on the page and returns everything written so far. */
  private String render(MenuTag menu, String text) throws Exception
  {
    menu.doStartTag();
    item(menu, null, text, null);
    menu.doEndTag();
    return written();
  }

  private String written() throws Exception
  {
    // Flushes the page writer so buffered output reaches the mock response before it is read.
    page.getOut().flush();
    return ((MockHttpServletResponse)page.getResponse()).getContentAsString();
  }

  @Test
  public void horizontalMenuWritesDefaultRulesAndLinks() throws Exception
  {
    assertEquals(HORIZONTAL_DEFAULTS + "<a class=\"hmenu0\">Home</a>\n</div>\n",
        render(menu(), "Home"));
  }

  @Test
  public void verticalMenuIgnoresCaseOfOrientation() throws Exception
  {
    MenuTag menu = menu();
    // Mixed case still picks the vertical layout, which turns every class into vmenu.
    menu.setOrientation("VerTical");
    String out = render(menu, "Home");

    assertTrue(out, out.contains("a.vmenu0, a.vmenu0:link, a.vmenu0:visited {display:block; width:75px;"));
    assertTrue(out, out.contains("a.vmenu0:hover {background:black; color:white;}\n"));
    // The vertical div has no height style, unlike the horizontal one.
    assertTrue(out, out.endsWith("</style>\n<div>\n<a class=\"vmenu0\">Home</a>\n</div>\n"));
    assertFalse(out, out.contains("hmenu"));
  }

  @Test
  public void attributesReplaceTheDefaults() throws Exception
  {
    MenuTag menu = menu();
    menu.setHeight("30px");
    menu.setWidth("90px");
    menu.setBackground("red");
    menu.setColor("blue");
    menu.setItemBackground("green");
    menu.setItemColor("yellow");
    menu.setActiveBackground("gray");
    menu.setActiveColor("navy");
    String out = render(menu, "Home");

    // Width and height go into the link rule, height also into line-height; background and color
    // give the resting colours, the item pair goes to :hover and the active pair to :active.
    assertTrue(out, out.contains("a.hmenu0, a.hmenu0:link, a.hmenu0:visited {display:block; width:90px;height:30px;"
        + "background:red;color:blue;text-decoration:none; text-align:center;line-height:30px;}\n"));
    assertTrue(out, out.contains("a.hmenu0:hover {background:green; color:yellow;}\n"));
    assertTrue(out, out.contains("a.hmenu0:active {background:gray; color:navy;}\n"));
    assertTrue(out, out.contains("<div style=\"height:30px\">\n"));
  }

  @Test
  public void itemsBecomeLinksInOrder() throws Exception
  {
    MenuTag menu = menu();
    menu.doStartTag();
    // In each link the style attribute comes before href; a null value drops href and a null style
    // drops style.
    item(menu, "a.jsp", "A", "color:red");
    item(menu, null, "B", "color:blue");
    item(menu, "c.jsp", "C", null);
    menu.doEndTag();

    assertTrue(written().endsWith("<div style=\"height:25px\">\n"
        + "<a class=\"hmenu0\" style=\"color:red\" href=\"a.jsp\">A</a>\n"
        + "<a class=\"hmenu0\" style=\"color:blue\">B</a>\n"
        + "<a class=\"hmenu0\" href=\"c.jsp\">C</a>\n"
        + "</div>\n"));
  }

  @Test
  public void eachMenuOnAPageTakesTheNextIndexAndEmptyMenusWriteNothing() throws Exception
  {
    // Only menus that write output take an index: A is 0, the empty menu writes nothing and takes
    // none, so B is 1 and C is 2.
    render(menu(), "A");
    MenuTag empty = menu();
    empty.doStartTag();
    empty.doEndTag();
    render(menu(), "B");
    String out = render(menu(), "C");

    // the empty menu between A and B writes nothing
    assertTrue(out, out.contains("<a class=\"hmenu0\">A</a>\n</div>\n\n<style"));
    assertTrue(out, out.contains("a.hmenu1:hover") && out.contains("<a class=\"hmenu1\">B</a>"));
    assertTrue(out, out.contains("a.hmenu2:hover") && out.contains("<a class=\"hmenu2\">C</a>"));
    assertFalse(out, out.contains("hmenu3"));

    // A fresh page context restarts the numbering at 0.
    page = new MockPageContext();
    assertEquals(HORIZONTAL_DEFAULTS + "<a class=\"hmenu0\">D</a>\n</div>\n", render(menu(), "D"));
  }

  @Test
  public void bodyTextIsThrownAway() throws Exception
  {
    MockHttpServletResponse response = new MockHttpServletResponse();
    // The body writes to its own response, and the empty result shows doAfterBody passes no body
    // text on.
    BodyContent body = new MockBodyContent("", response);
    body.print("body text");
    MenuTag menu = menu();
    menu.setBodyContent(body);

    assertEquals(MenuTag.SKIP_BODY, menu.doAfterBody());
    assertEquals("", response.getContentAsString());
  }

  @Test
  public void reusedHandlerKeepsItsAttributesButNotItsItemsAndReleaseClearsBoth() throws Exception
  {
    MenuTag menu = menu();
    menu.setOrientation("vertical");
    menu.setWidth("90px");
    render(menu, "Old");

    // Setter values survive the first render, while its "Old" item is not written again.
    page = new MockPageContext();
    menu.setPageContext(page);
    String out = render(menu, "New");
    assertTrue(out, out.contains("a.vmenu0, a.vmenu0:link, a.vmenu0:visited {display:block; width:90px;"));
    assertTrue(out, out.endsWith("<div>\n<a class=\"vmenu0\">New</a>\n</div>\n"));

    menu.setOrientation("vertical");
    menu.setWidth("90px");
    item(menu, null, "Old", null);
    // release drops the orientation, the width and the pending "Old" item, so only horizontal
    // defaults and "New" are written.
    menu.release();
    page = new MockPageContext();
    menu.setPageContext(page);
    assertEquals(HORIZONTAL_DEFAULTS + "<a class=\"hmenu0\">New</a>\n</div>\n", render(menu, "New"));
  }

  @Test
  public void failureToWriteBecomesJspException() throws Exception
  {
    MockHttpServletResponse response = new MockHttpServletResponse();
    // The response refuses to hand out its writer, so writing the menu fails.
    response.setWriterAccessAllowed(false);
    page = new MockPageContext(null, null, response);
    MenuTag menu = menu();
    try
    {
      render(menu, "Home");
      // Reached only if render returned without a JspException.
      fail("no JspException");
    }
    catch (JspException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Could not write data"));
    }
  }
}

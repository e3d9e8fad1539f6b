<%@ taglib prefix="m" uri="http://cj.com/menu" %>
<html>
<body>
<m:menu>
  <m:item value="index.jsp" text="Home"/>
  <m:item value="news.jsp" text="News" style="font-weight:bold"/>
  <m:item text="About"/>
</m:menu>
<m:menu orientation="vertical" width="120px" background="#ACE">
  <m:item value="index.jsp" text="Start"/>
  <m:item value="help.jsp" text="Help"/>
</m:menu>
</body>
</html>

<%@ page contentType="text/html;charset=UTF-8" import="dk.brilanex.client.util.OosUtil" %>
<% String sessionId = (String) session.getAttribute("sessionId"); %>
<p>authInfo: <%= OosUtil.getAuthInfo(sessionId) %></p>
<p>name: <%= OosUtil.getAuthInfo(sessionId, "name") %></p>

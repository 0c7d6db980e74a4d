<%@ page contentType="text/html; charset=UTF-8" import="com.cj.yahoo.GeocodeResultBean" %>
<%@ taglib uri="urn:com.cj.yahoo" prefix="geo" %>
<geo:geocode url="${initParam['geocode.url']}" appid="${initParam['geocode.appid']}" result="place">
  <geo:setParameter name="location">${param.location}</geo:setParameter>
</geo:geocode>
<!DOCTYPE html>
<html>
<head><title>Geocode</title></head>
<body>
<form>Location <input name="location"> <button>Geocode</button></form>
<table>
<tr><th>error</th><td><%= place.getError () %></td></tr>
<tr><th>errorMessage</th><td>${place.errorMessage}</td></tr>
<tr><th>locale</th><td>${place.locale}</td></tr>
<tr><th>quality</th><td>${place.quality}</td></tr>
<tr><th>found</th><td>${place.found}</td></tr>
</table>
<%
  GeocodeResultBean[] results = place.getResult ();
  if (results != null)
  {
%>
<table border="1">
<tr><th>latitude</th><th>longitude</th><th>street</th><th>city</th><th>state</th><th>uzip</th><th>country</th></tr>
<%
    for (GeocodeResultBean r : results)
    {
%>
<tr><td><%= r.getLatitude () %></td><td><%= r.getLongitude () %></td><td><%= r.getStreet () %></td><td><%= r.getCity () %></td><td><%= r.getState () %></td><td><%= r.getUzip () %></td><td><%= r.getCountry () %></td></tr>
<%
    }
%>
</table>
<%
  }
%>
</body>
</html>

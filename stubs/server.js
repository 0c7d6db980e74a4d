// Stand-in for the public geocoding web service that YahooGeocodeTag's default url names, which
// can't be reached from here. GET /geocode?appid=...&location=... answers the XML that
// YahooGeocodeTag.createBean reads; the npm package zipcodes holds the places and does the
// lookups. A request whose target is the whole URL, as a proxy receives it, is answered the same.
// Port: the first argument, else PORT, else 8081.
'use strict';
const http = require('http');
const zipcodes = require('zipcodes');

const port = Number(process.argv[2] || process.env.PORT || 8081);

function element(name, value) {
  const text = String(value).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
  return `<${name}>${text}</${name}>`;
}

// "[street, ]94089" or "[street, ]City, ST": a ZIP code is more precise than a city.
function lookup(location) {
  const parts = location.split(',').map((part) => part.trim()).filter((part) => part);
  const last = parts.pop() || '';
  if (/^\d{5}$/.test(last)) {
    return { street: parts.join(', '), quality: 60, places: [zipcodes.lookup(last)].filter(Boolean) };
  }
  if (/^[A-Za-z]{2}$/.test(last) && parts.length) {
    const city = parts.pop();
    return { street: parts.join(', '), quality: 40, places: zipcodes.lookupByName(city, last) };
  }
  return { street: '', quality: 0, places: [] };
}

function answer(location) {
  const error = location ? 0 : 100;
  const message = location ? 'No error' : 'No location parameter';
  const found = lookup(location);
  const results = found.places.map((place) => '<Result>'
    + element('latitude', place.latitude) + element('longitude', place.longitude)
    + element('street', found.street) + element('city', place.city) + element('state', place.state)
    + element('uzip', place.zip) + element('country', place.country) + '</Result>');
  return '<?xml version="1.0" encoding="UTF-8"?>\n<ResultSet version="1.0">'
    + element('Error', error) + element('ErrorMessage', message) + element('Locale', 'us_US')
    + element('Quality', found.places.length ? found.quality : 0) + element('Found', found.places.length)
    + results.join('') + '</ResultSet>\n';
}

http.createServer((request, response) => {
  const url = new URL(request.url, 'http://localhost');
  if (request.method !== 'GET' || url.pathname !== '/geocode') {
    response.writeHead(404, { 'Content-Type': 'text/plain' });
    response.end('Not found\n');
    return;
  }
  response.writeHead(200, { 'Content-Type': 'text/xml; charset=utf-8' });
  response.end(answer((url.searchParams.get('location') || '').trim()));
}).listen(port, 'localhost', () => console.log(`geocoding stand-in on http://localhost:${port}/geocode`));

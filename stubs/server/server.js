// Replacement server for the app's back ends (shared/backend.md): plain HTTP on 127.0.0.1:80 for
// the http hosts and HTTPS on 127.0.0.1:443 for postcode-service.example. Every answer is computed
// from the request and the data files in data/. The hosts reach it through a JVM hosts file
// (hosts), the certificate through the JVM's trustStore; with-server.sh starts and stops it.
'use strict';
const fs = require('fs');
const http = require('http');
const https = require('https');
const path = require('path');

const load = (name) => JSON.parse(fs.readFileSync(path.join(__dirname, 'data', name), 'utf8'));
const areas = load('areas.json');
const buildings = load('buildings.json');
const { companies, branches } = load('companies.json');
const mail = load('mail.json');
const requests = [];
const NO_RESULT = 'Үр дүн олдсонгүй';

// Great-circle distance in km.
function distanceKm(lat1, lng1, lat2, lng2) {
  const rad = Math.PI / 180;
  const a = Math.sin((lat2 - lat1) * rad / 2) ** 2
    + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin((lng2 - lng1) * rad / 2) ** 2;
  return 2 * 6371 * Math.asin(Math.sqrt(a));
}

// Ray casting over [lat, lng] vertices.
function contains(outline, lat, lng) {
  let inside = false;
  for (let i = 0, j = outline.length - 1; i < outline.length; j = i++) {
    const [yi, xi] = outline[i];
    const [yj, xj] = outline[j];
    if ((yi > lat) !== (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
  }
  return inside;
}

// Shoelace area, to choose the innermost of nested areas.
function size(outline) {
  let s = 0;
  for (let i = 0, j = outline.length - 1; i < outline.length; j = i++) {
    s += outline[j][1] * outline[i][0] - outline[i][1] * outline[j][0];
  }
  return Math.abs(s / 2);
}

const areaRecord = ({ id, location_name_mn, location_name_en, zipcode, x, y }) =>
  ({ id, location_name_mn, location_name_en, zipcode, x, y });
const withDistance = (lat, lng) => buildings
  .map((b) => ({ ...b, distance: distanceKm(lat, lng, b.Y, b.X) }))
  .sort((a, b) => a.distance - b.distance);

function polyData(lat, lng) {
  const area = areas.filter((a) => contains(a.outline, lat, lng))
    .sort((a, b) => size(a.outline) - size(b.outline))[0];
  if (!area) return { message: NO_RESULT, data: [] };
  return {
    parent: { x: area.x, y: area.y },
    data: area.outline.map(([x, y]) => ({ x, y, BLDG_ZIPC: area.zipcode, BLDG_NUMB: area.location_name_mn })),
  };
}

function search(params) {
  const terms = [params.get('zipCode'), params.get('areaName')].filter((t) => t).map((t) => t.toLowerCase());
  const result = areas.filter((a) => terms.some((t) => a.zipcode.startsWith(t)
    || a.location_name_mn.toLowerCase().includes(t) || a.location_name_en.toLowerCase().includes(t))).map(areaRecord);
  return result.length ? { result } : { result, message: NO_RESULT };
}

function children(id) {
  const found = areas.filter((a) => String(a.parent) === id).map(areaRecord);
  return found.length ? found : [{ message: NO_RESULT }];
}

// Buildings within 1 km, nearest first; with none that close, the nearest alone.
function nearest(lat, lng) {
  const sorted = withDistance(lat, lng);
  const near = sorted.filter((b) => b.distance <= 1);
  return near.length ? near : sorted.slice(0, 1);
}

// The building at the point, within 30 m.
const at = (lat, lng) => withDistance(lat, lng).filter((b) => b.distance <= 0.03).slice(0, 1)
  .map(({ X, Y, BLDNG_NAME, BLDNG_ZIPC, BLDNG_post }) => ({ X, Y, BLDNG_NAME, BLDNG_ZIPC, BLDNG_post }));

function byCode(code) {
  const [zipc, post] = code.split('-');
  const b = buildings.find((x) => x.BLDNG_ZIPC === zipc && x.BLDNG_post === post);
  if (!b) return { message: NO_RESULT };
  const { BLDNG_NAME, BLDNG_ZIPC, BLDNG_post, Y, X } = b;
  return { data: { BLDNG_NAME, BLDNG_ZIPC, BLDNG_post, Y, X } };
}

function tracking(id) {
  const item = mail.find((m) => m.mailId === id);
  if (!item) return { message: NO_RESULT };
  const { mailId, ...reply } = item;
  return reply;
}

// A request must be JSON whose address (a JSON string) names the postal code it asks about.
function keepRequest(body) {
  let request;
  try {
    request = JSON.parse(body);
    if (!JSON.parse(request.address).currentzipcode) throw new Error('no postal code chosen');
  } catch (e) {
    return [400, { message: 'Хүсэлт буруу: ' + e.message }];
  }
  requests.push(request);
  console.log('request', requests.length, JSON.stringify(request));
  return [200, { requestNumber: requests.length, message: 'Хүсэлт хүлээн авлаа' }];
}

function route(method, url, body) {
  const u = new URL(url, 'http://localhost');
  const p = decodeURIComponent(u.pathname).split('/').filter(Boolean);
  const num = (i) => parseFloat(p[i]);
  if (method === 'POST' && u.pathname === '/postcode/request') return keepRequest(body);
  if (method !== 'GET') return [405, { message: 'GET only' }];
  if (p[0] === 'map' && p[1] === 'getpolydata' && p.length === 4) return [200, polyData(num(2), num(3))];
  if (u.pathname === '/search') return [200, search(u.searchParams)];
  if (p[0] === 'areaComplete' && p.length === 2) return [200, children(p[1])];
  if (p[0] === 'postcode' && p[1] === 'findbynear' && p.length === 4) return [200, nearest(num(2), num(3))];
  if (p[0] === 'postcode' && p[1] === 'find' && p.length === 4) return [200, at(num(2), num(3))];
  if (p[0] === 'postcode' && p[1] === 'search' && p.length === 3) return [200, byCode(p[2])];
  if (u.pathname === '/Company/Companies') {
    const type = Number(u.searchParams.get('mType'));
    return [200, { companyData: companies.filter((c) => c.mType === type).map(({ CompanyName, Address }) => ({ CompanyName, Address })) }];
  }
  if (u.pathname === '/Company/Branchs') {
    const type = u.searchParams.get('mType');
    return [200, { mapData: branches.filter((b) => type === '0' || b.id === type) }];
  }
  if (u.pathname === '/api/MailTracking') return [200, tracking(u.searchParams.get('mailId'))];
  return [404, { message: NO_RESULT }];
}

function handle(req, res) {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const [status, reply] = route(req.method, req.url, body);
    console.log(req.method, req.headers.host, req.url, status);
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(reply));
  });
}

const tls = path.join(__dirname, 'run', 'server.p12');
http.createServer(handle).listen(80, '127.0.0.1');
https.createServer({ pfx: fs.readFileSync(tls), passphrase: 'changeit' }, handle).listen(443, '127.0.0.1');
console.log('replacement server on 127.0.0.1:80 and :443');
